/*
 * Holds static descriptor objects for the chat messages and the accessor tables that message
 * classes such as HistoryRequest look up. The static block passes the descriptor strings, an empty
 * dependency array and an assigner callback to ch.a. When the callback receives the root, it
 * stores it, then pairs each message descriptor, taken by index 0 to 11 from the root's d() list,
 * with a dc built from a name array. Every field stays null until that callback runs.
 */
package app.chat.proto;

import com.a.a.bw;
import com.a.a.ch;
import com.a.a.ci;
import com.a.a.co;
import com.a.a.dc;

public final class ProtoDescriptors {

    /**
     * The root descriptor, assigned by the callback. getDescriptor returns it.
     */
    static ch
      descriptor;

    static bw
      talkDescriptor;

    static dc
      talkFieldTable;

    static bw
      descriptor1;

    static dc
      fieldTable1;

    static bw
      descriptor2;

    static dc
      fieldTable2;

    static bw
      descriptor3;

    static dc
      fieldTable3;

    static bw
      descriptor4;

    static dc
      fieldTable4;

    static bw
      descriptor5;

    static dc
      fieldTable5;

    static bw
      descriptor6;

    static dc
      fieldTable6;

    static bw
      descriptor7;

    static dc
      fieldTable7;

    static bw
      descriptor8;

    static dc
      fieldTable8;

    static bw
      descriptor9;

    static dc
      fieldTable9;

    static bw
      descriptor10;

    static dc
      fieldTable10;

    static bw
      descriptor11;

    static dc
      fieldTable11;

    static bw
      nestedDescriptor;

    static dc
      nestedFieldTable;

    static {
      String[] descriptorData = {"",
          "",
          "",
          "",
          "",
          ""};
      // resolves the message descriptors and their accessor tables once the file descriptor is built
      ci assigner = new ci() {
        @Override
        public co a(ch root) {
          // This assignment has to come first, because every later line reads the root back
          // through getDescriptor().
          descriptor = root;
          // Indices follow the order of the d() list. Each message class must use its matching
          // pair; for example, HistoryRequest uses fieldTable5, which is built from descriptor5.
          talkDescriptor = (bw) getDescriptor().d().get(0);
          talkFieldTable = new dc(talkDescriptor,
              new String[]{"Toid", "", "LastMsgKey", "Localid", "Fromid", "ErrorCode", "ErrorInfo"});
          descriptor1 = (bw) getDescriptor().d().get(1);
          fieldTable1 = new dc(descriptor1, new String[]{"", "", "", ""});
          descriptor2 = (bw) getDescriptor().d().get(2);
          fieldTable2 = new dc(descriptor2, new String[]{"", "", "", "", ""});
          descriptor3 = (bw) getDescriptor().d().get(3);
          fieldTable3 = new dc(descriptor3, new String[]{"From", "", "ChatType", "Maxid", "Count"});
          descriptor4 = (bw) getDescriptor().d().get(4);
          fieldTable4 = new dc(descriptor4,
              new String[]{"ContentType", "", "From", "MsgType", "Time", "", "", "Fname", "Localid",
              "Text", "SenderHeadUrl", "ImgMainUrl", "ImgLargeUrl", "ImgLargeWidth", "ImgLargeHeight", "ExchangeFlag",
              "ExchangeMsgId", "ExchangeMosaicImgUrl", "VoiceUrl", "VoiceDuration"});
          descriptor5 = (bw) getDescriptor().d().get(5);
          fieldTable5 = new dc(descriptor5, new String[]{"", "Toid", "LmaxMsgid", "Count"});
          descriptor6 = (bw) getDescriptor().d().get(6);
          fieldTable6 = new dc(descriptor6, new String[]{"", "Toid", "LmaxMsgid", "Count"});
          descriptor7 = (bw) getDescriptor().d().get(7);
          fieldTable7 = new dc(descriptor7, new String[]{"", "Count", "Msg"});
          descriptor8 = (bw) getDescriptor().d().get(8);
          fieldTable8 = new dc(descriptor8, new String[]{"", "Count", "Msg"});
          descriptor9 = (bw) getDescriptor().d().get(9);
          fieldTable9 = new dc(descriptor9, new String[]{"Msg"});
          descriptor10 = (bw) getDescriptor().d().get(10);
          fieldTable10 = new dc(descriptor10,
              new String[]{"", "", "", "", "Msg", "ReqHistory", "ReqLatest", "HistoryResult", "LatestResult",
              "UnreadMsg"});
          descriptor11 = (bw) getDescriptor().d().get(11);
          fieldTable11 = new dc(descriptor11, new String[]{"Bheader", "Msg"});
          // Taken from descriptor11's g() list rather than the root's list, so it depends on
          // descriptor11 being assigned on the line above.
          nestedDescriptor = (bw) descriptor11.g().get(0);
          nestedFieldTable = new dc(nestedDescriptor, new String[]{"SubType"});
          return null;
        }
      };
      // new ch[0] passes no dependencies, and the callback returns null after filling the fields.
      ch.a(descriptorData, new ch[0], assigner);
    }

    /**
     * Returns null if called before the assigner has run.
     */
    public
    static ch
      getDescriptor(

        )
    {
      return descriptor;
    }

}
