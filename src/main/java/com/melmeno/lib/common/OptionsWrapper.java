/*
 * Serializable root whose one public field holds the EmasOptions settings.
 */
package com.melmeno.lib.common;

import java.io.Serializable;

/**
 * 配置文件的最外层：private_cloud_config 项
 */
public class OptionsWrapper implements Serializable {
    public EmasOptions private_cloud_config;
}
