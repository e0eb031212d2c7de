// Replacement for the banner library (com.youth.banner): 切换动画（只有默认的直接切换）
package com.youth.banner;

public enum Transformer {
	Default
}
