/*
 * Keeps a stack of object and type pairs being visited, so callers can detect a revisit; push
 * rejects null.
 */
package com.google.gson;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.Stack;

final class MemoryRefStack {
  private final Stack<ObjectTypePair> stack = new Stack<ObjectTypePair>();

  public ObjectTypePair push(ObjectTypePair val) {
    $Gson$Preconditions.checkNotNull(val);
    return stack.push(val);
  }

  public ObjectTypePair pop() {
    return stack.pop();
  }

  public boolean isEmpty() {
    return stack.isEmpty();
  }

  public ObjectTypePair peek() {
    return stack.peek();
  }

  /**
   * A null argument is reported as absent.
   */
  public boolean contains(ObjectTypePair val) {
    if(val == null){
      return false;
    }

    for(ObjectTypePair objectTypePair : stack){
      // Objects match by reference only, so equal but distinct instances count as different
      // entries; types match by equals.
      if(objectTypePair.getObject() == val.getObject()
          && objectTypePair.type.equals(val.type)){
        return true;
      }
    }
    return false;
  }
}
