package com.xh.fabaowang;

/**
 * 剩余权限
 */
public class Surplus {
    /**
     * Stored through UserUtils.commitSurplus after MainActivity fetches the counts.
     */
    public int forwriteWritTotal;//剩余代写文书数量
    public int lawyerletterTotal;//律师函审核次数
    public int auditContractTotal;//合同审核次数
}
