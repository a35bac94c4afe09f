// Stand-in backend's accounts: register, login, passwords, logout, feedback; and the update file
// that the version check names.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.info;
import static backend.StubServer.ok;

public class Users {
	private final StubServer server;
	/** Feedback as sent, each "uid: content". */
	public final List<String> feedback = new ArrayList<>();

	Users(StubServer server) {
		this.server = server;
		Store s = server.store;
		// The update file served as secondtime.apk is just 64 KiB of bytes counting 0 to 255 over
		// and over, not an installable package like the one a real backend would serve, so a
		// download can be checked byte by byte but never installed.
		byte[] apk = new byte[64 * 1024];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		s.images.put("secondtime.apk", apk);
		s.downloadUrl = server.base() + "img/secondtime.apk";

		server.on(1001, req -> {
			Client.PbReqUserRegister r = Client.PbReqUserRegister.parseFrom(req);
			if (r.getUsername().isEmpty() || r.getPassword().isEmpty() || r.getVerificationCode().isEmpty()) {
				throw new StubServer.Refused("请填写完整的注册信息");
			}
			if (s.account(r.getUsername()) != null) {
				throw new StubServer.Refused("该手机号已注册");
			}
			Store.Account a = s.addAccount(r.getUsername(), r.getPassword(),
					"用户" + r.getUsername().substring(Math.max(0, r.getUsername().length() - 4)));
			a.sex = r.getUsersex();
			return Client.PbResUserRegister.newBuilder().setBaseServerInfo(info(0, "注册成功")).build();
		});
		server.on(1002, req -> {
			Client.PbReqUserLogin r = Client.PbReqUserLogin.parseFrom(req);
			Store.Account a = s.account(r.getUsername());
			if (a == null || !a.password.equals(r.getPassword())) {
				throw new StubServer.Refused("账号或密码错误");
			}
			s.openSession(a);
			return Client.PbResUserLogin.newBuilder().setBaseServerInfo(ok()).setToken(a.token)
					.setSessionId(a.session).setUid(a.uid).setTmId(a.tmId).setNickname(a.nickname)
					.setAvatar(a.avatar).setSex(a.sex).setAge(a.age).setIsPayPassword(a.payPassword.isEmpty() ? 0 : 1)
					.setIsIdentity(a.isIdentity).build();
		});
		server.on(1003, req -> {
			s.user(Client.PbReqUserLogout.parseFrom(req).getBaseClientInfo()).session = null;
			return Client.PbResUserLogout.newBuilder().setBaseServerInfo(info(0, "退出成功")).build();
		});
		server.on(1005, req -> {
			Client.PbReqUserSetPayPassword r = Client.PbReqUserSetPayPassword.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			if (!a.payPassword.isEmpty()) {
				throw new StubServer.Refused("支付密码已设置");
			}
			a.payPassword = r.getPayPassword();
			return Client.PbResUserSetPayPassword.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1006, req -> {
			Client.PbReqUserChangePassword r = Client.PbReqUserChangePassword.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			boolean pay = r.getType() == 2;
			if (!(pay ? a.payPassword : a.password).equals(r.getPassword())) {
				throw new StubServer.Refused("原密码错误");
			}
			if (pay) {
				a.payPassword = r.getNewPassword();
			} else {
				a.password = r.getNewPassword();
			}
			return Client.PbResUserChangePassword.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1009, req -> {
			Client.PbReqUserResetPassword r = Client.PbReqUserResetPassword.parseFrom(req);
			Store.Account a = s.account(r.getMobile());
			if (a == null) {
				throw new StubServer.Refused("该手机号未注册");
			}
			if (r.getVerificationCode().isEmpty()) {
				throw new StubServer.Refused("请输入验证码");
			}
			if (r.getType() == 2) {
				a.payPassword = r.getPassword();
			} else {
				a.password = r.getPassword();
			}
			return Client.PbResUserChangePassword.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1010, req -> {
			Client.PbReqUserFeedback r = Client.PbReqUserFeedback.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			feedback.add(a.uid + ": " + r.getContent() + (r.getContact().isEmpty() ? "" : " (" + r.getContact() + ")"));
			return Client.PbResUserFeedback.newBuilder().setBaseServerInfo(info(0, "感谢您的反馈")).build();
		});
	}
}
