/*
 * Creates processor instances by reflection and lets a registered class stand in for a requested
 * one. registerSpecialProcessor records a mapping from the requested class to its replacement in a
 * static map. getProcessor looks the request up, falls back to the requested class itself, and
 * builds a new instance through the no-arg constructor on every call. getCustomProcessor follows
 * the same steps for CustomProcessor types against a second map. A registration only affects
 * lookups made after it, and the plain HashMaps are not synchronized.
 */
package com.obradex.android.update.upgrade;

import com.obradex.android.update.CustomProcessor;
import com.taobao.update.common.framework.Processor;

import java.util.HashMap;
import java.util.Map;

public class ApkUpdateProcessorFactory {

  /**
   * Maps a requested class to its replacement; registering the same key again replaces the earlier
   * entry.
   */
  private static Map<Class<? extends Processor>,Class<? extends Processor>> processorClazzMap = new HashMap<Class<? extends Processor>,Class<? extends Processor>>();
  private static Map<Class<? extends CustomProcessor>,Class<? extends CustomProcessor>> customProcessorClazzMap = new HashMap<Class<? extends CustomProcessor>,Class<? extends CustomProcessor>>();

  /**
   * 提前注册processor和childprocessor的映射关系
   * getProcessor中将从map中取出childclazz进行实例化，否则从processorClazz实例化
   * @param processorClazz
   * @param childClazz
   */
  public static void registerSpecialProcessor(Class<? extends Processor> processorClazz,
                                              Class<? extends Processor> childClazz) {
    processorClazzMap.put(processorClazz, childClazz);
  }

  public static Processor<ApkUpdateContext> getProcessor(Class<? extends Processor> processorClazz) {
    try {
      Class<? extends Processor> childClazz = processorClazzMap.get(processorClazz);
      if (null == childClazz) {
        childClazz = processorClazz;
      }
      // Needs an accessible no-arg constructor; the generic cast is unchecked, so a type mismatch
      // only shows up when the processor is used.
      Processor<ApkUpdateContext> processorInstance = (Processor<ApkUpdateContext>) childClazz.newInstance();
      return processorInstance;
    }catch (Throwable e){
      // Any reflection failure, including an exception thrown by the constructor, reaches the
      // caller as an unchecked RuntimeException that wraps the cause.
      throw new RuntimeException(e);
    }
  }

  public static CustomProcessor<ApkUpdateContext> getCustomProcessor(Class<? extends CustomProcessor> processorClazz) {
    try {
      Class<? extends CustomProcessor> childClazz = customProcessorClazzMap.get(processorClazz);
      if (null == childClazz) {
        childClazz = processorClazz;
      }
      CustomProcessor<ApkUpdateContext> processorInstance = (CustomProcessor<ApkUpdateContext>) childClazz.newInstance();
      return processorInstance;
    }catch (Throwable e){
      throw new RuntimeException(e);
    }
  }

}
