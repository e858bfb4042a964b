/*
 * Stand-in for the Weex/uni-app host's container component: not served here; only passed along as
 * a component's parent, nothing is called on it.
 */
package com.taobao.weex.ui.component;

public class WXVContainer {
}
