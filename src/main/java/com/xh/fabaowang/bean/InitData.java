/*
 * Prices for several services, each kept as a String to be parsed before any arithmetic.
 */
package com.xh.fabaowang.bean;

public class InitData {

    public String legalConsultingPrice;
    public String forwriteWritPrice;
    public String customContractPrice;
    public String entrustPrice;
    public String auditContractPrice;
    public String lawyerletterPrice;
}
