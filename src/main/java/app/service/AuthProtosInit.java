/*
 * Fills every static field of AuthProtos from the ch it is given. It stores that ch, takes two
 * top-level bw entries from its d() list and the nested ones from an entry's g() list, and pairs
 * each bw with a name array in a new dc. Lookups are by position, so each index must match the
 * order those lists return; AuthProtos hands an instance of this class to ch.a.
 */
package app.service;

import com.a.a.bw;
import com.a.a.ch;
import com.a.a.ci;
import com.a.a.co;
import com.a.a.dc;

final class AuthProtosInit implements ci {
	@Override
	public co a(ch descriptor) {
		// Must run first, because every later lookup reaches the ch through
		// AuthProtos.getDescriptor(), which returns null before this assignment.
		AuthProtos.descriptor = descriptor;
		AuthProtos.internal_static_service_Packet_descriptor = (bw) AuthProtos.getDescriptor().d().get(0);
		AuthProtos.internal_static_service_Packet_fieldAccessorTable = new dc(AuthProtos.internal_static_service_Packet_descriptor, new String[] { "Header", "Content" });
		// Entries 0 to 4 of the Packet entry's g() list become PacketHeader, UserInfo, Random,
		// AuthStr and AuthResult, so the Packet bw must already be assigned.
		AuthProtos.internal_static_service_PacketHeader_descriptor = (bw) AuthProtos.internal_static_service_Packet_descriptor.g().get(0);
		AuthProtos.internal_static_service_PacketHeader_fieldAccessorTable = new dc(AuthProtos.internal_static_service_PacketHeader_descriptor, new String[] { "Ptype", "Btype", "", "Uid", "Dtype" });
		AuthProtos.internal_static_service_UserInfo_descriptor = (bw) AuthProtos.internal_static_service_Packet_descriptor.g().get(1);
		AuthProtos.internal_static_service_UserInfo_fieldAccessorTable = new dc(AuthProtos.internal_static_service_UserInfo_descriptor, new String[] { "Userid", "", "CFromid", "Appid", "Version", "Mechanism", "Token", "Info", "", "Pusherid" });
		AuthProtos.internal_static_service_Random_descriptor = (bw) AuthProtos.internal_static_service_Packet_descriptor.g().get(2);
		AuthProtos.internal_static_service_Random_fieldAccessorTable = new dc(AuthProtos.internal_static_service_Random_descriptor, new String[] { "RandomStr", "" });
		AuthProtos.internal_static_service_AuthStr_descriptor = (bw) AuthProtos.internal_static_service_Packet_descriptor.g().get(3);
		AuthProtos.internal_static_service_AuthStr_fieldAccessorTable = new dc(AuthProtos.internal_static_service_AuthStr_descriptor, new String[] { "AuthStr" });
		AuthProtos.internal_static_service_AuthResult_descriptor = (bw) AuthProtos.internal_static_service_Packet_descriptor.g().get(4);
		AuthProtos.internal_static_service_AuthResult_fieldAccessorTable = new dc(AuthProtos.internal_static_service_AuthResult_descriptor, new String[] { "AuthResult" });
		AuthProtos.internal_static_service_Content_descriptor = (bw) AuthProtos.getDescriptor().d().get(1);
		AuthProtos.internal_static_service_Content_fieldAccessorTable = new dc(AuthProtos.internal_static_service_Content_descriptor, new String[] { "Header", "Content" });
		// Route comes from the Content entry's g() list, not Packet's, so it must follow the
		// Content assignment.
		AuthProtos.internal_static_service_Route_descriptor = (bw) AuthProtos.internal_static_service_Content_descriptor.g().get(0);
		AuthProtos.internal_static_service_Route_fieldAccessorTable = new dc(AuthProtos.internal_static_service_Route_descriptor, new String[] { "Routeid", "Encryption", "Compression", "Encoding" });
		return null;
	}
}
