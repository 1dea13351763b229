/*
 * Stand-in for the service framework's com.valvalio.biz.bean.BizBean: the base class of business
 * beans; the beans of this project use nothing from it. Not the real library.
 */
package com.valvalio.biz.bean;

public class BizBean {
}
