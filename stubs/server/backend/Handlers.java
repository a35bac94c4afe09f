// Stand-in backend's commands: each computes its reply from what earlier requests stored.
package backend;

import com.cyrorio.secondtime.model.Client;

import static backend.StubServer.ok;

class Handlers {
	static void register(StubServer server) {
		Store s = server.store;
		server.on(1614, req -> {
			String version = Client.PbReqFossaGetVersionInfo.parseFrom(req).getBaseClientInfo().getVersion();
			int type = 0;
			if (!version.isEmpty() && Store.compareVersions(version, s.minimumVersion) < 0) {
				type = 2;
			} else if (!version.isEmpty() && Store.compareVersions(version, s.latestVersion) < 0) {
				type = 1;
			}
			return Client.PbResFossaGetVersionInfo.newBuilder().setBaseServerInfo(ok())
					.setLoadType(type).setDownloadUrl(type == 0 ? "" : s.downloadUrl).build();
		});
		server.on(1619, req -> {
			Store.Account a = s.user(Client.PbReqFossaGetUserMoneyInfo.parseFrom(req).getBaseClientInfo());
			return Client.PbResFossaGetUserMoneyInfo.newBuilder().setBaseServerInfo(ok())
					.setMoney(a.money + a.freezeMoney).setUseMoney(a.money).setFreezeMoney(a.freezeMoney).build();
		});
		server.on(1801, req -> {
			Store.Account a = s.caller(Client.PbReqMessageGetMsgStatus.parseFrom(req).getBaseClientInfo());
			int unread = 0;
			for (Store.Message m : s.messages) {
				if (a != null && m.uid == a.uid && !m.read) {
					unread = 1;
				}
			}
			return Client.PbResMessageGetMsgStatus.newBuilder().setBaseServerInfo(ok()).setFlagInt(unread).build();
		});
	}
}
