/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meltavex.photo.android.thirdPart.share.weibo;

class WeiboManager$1 {
}
