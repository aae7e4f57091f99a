package com.ga.isl.config;

/**
 * 模块配置
 * 每一个模块，都实现这个接口
 */
public  interface ModuleConfig {

}
