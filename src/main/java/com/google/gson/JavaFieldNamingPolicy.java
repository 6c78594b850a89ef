/*
 * Names each serialized field exactly as its Java field, ignoring the type and annotations passed
 * in.
 */
package com.google.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

final class JavaFieldNamingPolicy extends RecursiveFieldNamingPolicy {

  @Override
  protected String translateName(String fieldName, Type type, Collection<Annotation> annotations) {
    return fieldName;
  }
}
