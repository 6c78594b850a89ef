/*
 * Contract for an experiment: a name and the key-value pairs it sets up.
 */
package android.taobao.windvane.experiment;

import java.util.Map;

/**
 * 实验：名称及其生成的键值对。
 */
public interface IExperiment {
    String name();

    Map<String, String> setUpExperiment();
}
