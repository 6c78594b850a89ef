/*
 * Builds a field naming policy that splits camel-case names with the given separator and
 * lowercases them.
 */
package com.google.gson;

final class LowerCamelCaseSeparatorNamingPolicy extends CompositionFieldNamingPolicy {

  public LowerCamelCaseSeparatorNamingPolicy(String separator) {
    super(
        new CamelCaseSeparatorNamingPolicy(separator),
        new LowerCaseNamingPolicy());
  }
}
