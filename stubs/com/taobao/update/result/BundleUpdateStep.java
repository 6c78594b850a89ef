// Stand-in for the update framework's bundle-update steps, as shown in the progress notification.
package com.taobao.update.result;

public enum BundleUpdateStep {
    STEP1("获取部署信息"), STEP2("检查存储空间"), STEP3("下载"), STEP4("处理补丁"), STEP5("合并"), STEP6("安装");

    private final String desc;

    BundleUpdateStep(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
