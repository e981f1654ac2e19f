package com.garnonia.dsd.common;

/**
 * 列表条目标记接口（帮助列表、字典列表共用一个适配器）
 */
public interface CommonTag {
}
