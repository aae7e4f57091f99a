package com.ga.isl.config;

/**
 * 参数Bean配置
 */
public class ParamBeanConfig extends ISLConfig implements ModuleConfig {
}
