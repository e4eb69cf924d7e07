/* Stand-in for the WeChat open SDK (a sign-in and share service): only the members the app calls; it reaches no network. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        /** A message with a media object, and a thumbnail under 32 KB when it has one. */
        @Override
        public boolean checkArgs() {
            return message != null && message.mediaObject != null
                    && (message.thumbData == null || message.thumbData.length <= 32 * 1024);
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
