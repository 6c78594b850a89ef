// Stand-in for Atlas' updater: only its dexpatch monitor callback type is used.
package com.taobao.atlas.update;

public class AtlasUpdater {
    public interface IDexpatchMonitor {
        void merge(boolean result, String name, long version, String message);

        void install(boolean result, String name, long version, String message);
    }
}
