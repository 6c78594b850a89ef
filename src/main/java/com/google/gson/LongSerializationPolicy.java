/*
 * Chooses how a Long becomes JSON: each constant holds a strategy object, and serialize delegates
 * to it, yielding either a numeric primitive or its decimal text.
 */
package com.google.gson;

public enum LongSerializationPolicy {
  DEFAULT(new DefaultStrategy()),
  STRING(new StringStrategy());

  private final Strategy strategy;

  private LongSerializationPolicy(Strategy strategy) {
    this.strategy = strategy;
  }
  public JsonElement serialize(Long value) {
    return strategy.serialize(value);
  }

  private static interface Strategy {
    JsonElement serialize(Long value);
  }

  private static class DefaultStrategy implements Strategy{
    public JsonElement serialize(Long value) { return new JsonPrimitive(value); }
  }

  private static class StringStrategy implements Strategy{
    /**
     * For example 42L yields the JSON string "42" rather than the number 42.
     */
    public JsonElement serialize(Long value) { return new JsonPrimitive(String.valueOf(value)); }
  }
}
