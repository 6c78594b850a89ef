// Stand-in for the update framework's config: activities on which no update dialog may pop up.
package com.taobao.update.common;

import java.util.Collection;
import java.util.HashSet;

public class Config {
    public static Collection<String> blackDialogActivity = new HashSet<String>();
}
