// Stand-in backend's user info, space images, follows, profession jobs.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.ok;

public class Profile {
	private static final int PAGE = 20;

	/** What the profile keeps of one user beside the account. */
	public static class Info {
		public final List<String> spaceImages = new ArrayList<>();
		/** Who visited the user's zone, the latest first. */
		public final List<Integer> visitors = new ArrayList<>();
		public int visitCount;
		public String frontCard = "", backCard = "", takeCard = "";
		public int buyerCredit = 500, sellerCredit = 500;
	}

	/** A profession submitted for checking: status 2 under review, 1 passed, 3 refused. */
	public static class Job {
		public int id, uid, status;
		public String name, title, realName, certificateNumber, remark, front, hand;
	}

	private final StubServer server;
	private final Map<Integer, Info> infos = new HashMap<>();
	/** Follower uid to the uids followed, in the order followed. */
	public final Map<Integer, Set<Integer>> follows = new HashMap<>();
	public final Map<Integer, Job> jobs = new LinkedHashMap<>();

	Profile(StubServer server) {
		this.server = server;
		Store s = server.store;
		server.on(1004, req -> {
			Client.PbReqUserGetInfo r = Client.PbReqUserGetInfo.parseFrom(req);
			Store.Account me = r.getUserId() == 0 ? s.user(r.getBaseClientInfo()) : s.caller(r.getBaseClientInfo());
			Store.Account a = r.getUserId() == 0 ? me : account(r.getUserId());
			Info info = info(a.uid);
			if (me != null && me.uid != a.uid) {
				info.visitors.remove((Integer) me.uid);
				info.visitors.add(0, me.uid);
				info.visitCount++;
			}
			Client.PbResUserGetInfo.Builder b = Client.PbResUserGetInfo.newBuilder().setBaseServerInfo(ok())
					.setUid(a.uid).setTmId(a.tmId).setNickname(a.nickname).setAvatar(a.avatar).setSex(a.sex)
					.setAge(a.age).setBuyerCredit(info.buyerCredit).setSellerCredit(info.sellerCredit)
					.setFlag(me != null && me.uid == a.uid ? 1 : 0).setIsFocus(me != null && following(me.uid).contains(a.uid) ? 1 : 0)
					.setIsIdentity(a.isIdentity).setVisitCount(info.visitCount);
			int stars = 0;
			for (Orders.Order o : server.orders.orders) {
				if (o.seller == a.uid && o.comment != null) {
					b.setCommentCount(b.getCommentCount() + 1);
					stars += o.stars;
				}
			}
			b.setGrade(b.getCommentCount() == 0 ? 0 : (float) stars / b.getCommentCount());
			for (String token : info.spaceImages) {
				b.addSpaceImage(server.store.image(token));
			}
			for (int uid : info.visitors) {
				b.addVisitMem(Client.PbVisitMem.newBuilder().setUid(uid).setAvatar(s.accounts.get(uid).avatar));
			}
			return b.build();
		});
		server.on(1008, req -> {
			Client.PbReqUserUploadSpaceImage r = Client.PbReqUserUploadSpaceImage.parseFrom(req);
			Info info = info(s.user(r.getBaseClientInfo()).uid);
			info.spaceImages.clear();
			info.spaceImages.addAll(r.getImageTokenList());
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1011, req -> {
			Client.PbReqUserEditUserData r = Client.PbReqUserEditUserData.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Info info = info(a.uid);
			if (!r.getAvatar().isEmpty()) {
				a.avatar = r.getAvatar();
			}
			if (!r.getNickname().isEmpty()) {
				a.nickname = r.getNickname();
			}
			if (r.hasAge()) {
				a.age = r.getAge();
			}
			info.frontCard = r.getFrontCardPicture().isEmpty() ? info.frontCard : r.getFrontCardPicture();
			info.backCard = r.getBackCardPicture().isEmpty() ? info.backCard : r.getBackCardPicture();
			info.takeCard = r.getTakeCardPicture().isEmpty() ? info.takeCard : r.getTakeCardPicture();
			boolean cards = r.hasFrontCardPicture() || r.hasBackCardPicture() || r.hasTakeCardPicture();
			if (cards && !info.frontCard.isEmpty() && !info.backCard.isEmpty() && !info.takeCard.isEmpty()) {
				a.isIdentity = 2;
			}
			return Client.PbResUserEditUserData.newBuilder().setBaseServerInfo(ok()).setAvatar(a.avatar).build();
		});
		server.on(1501, req -> {
			Client.PbReqFocusAddFocus r = Client.PbReqFocusAddFocus.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Store.Account to = account(r.getBeUserId());
			if (to.uid == a.uid) {
				throw new StubServer.Refused("不能关注自己");
			}
			if (following(a.uid).add(to.uid)) {
				s.notify(to.uid, a.uid, Store.CLASS_SOCIAL, 7, a.nickname + "关注了你", "{}");
			}
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1502, req -> {
			Client.PbReqFocusUnFocus r = Client.PbReqFocusUnFocus.parseFrom(req);
			following(s.user(r.getBaseClientInfo()).uid).remove(r.getBeUserId());
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1601, req -> {
			Client.PbReqFossaMyFocus r = Client.PbReqFossaMyFocus.parseFrom(req);
			List<Integer> uids = new ArrayList<>(following(s.user(r.getBaseClientInfo()).uid));
			Client.PbResFossaMyFocus.Builder b = Client.PbResFossaMyFocus.newBuilder().setBaseServerInfo(ok());
			for (int uid : page(uids, r.getPage())) {
				b.addFocusList(person(uid));
			}
			return b.build();
		});
		server.on(1611, req -> {
			Client.PbReqFossaMyFans r = Client.PbReqFossaMyFans.parseFrom(req);
			int me = s.user(r.getBaseClientInfo()).uid;
			List<Integer> uids = new ArrayList<>();
			for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
				if (e.getValue().contains(me)) {
					uids.add(e.getKey());
				}
			}
			Client.PbResFossaMyFans.Builder b = Client.PbResFossaMyFans.newBuilder().setBaseServerInfo(ok());
			for (int uid : page(uids, r.getPage())) {
				b.addFansList(person(uid));
			}
			return b.build();
		});
		server.on(1623, req -> {
			Client.PbReqFossaJobCheck r = Client.PbReqFossaJobCheck.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Job job;
			if (r.getJobId() == 0) {
				job = new Job();
				job.id = s.nextId();
				job.uid = a.uid;
				jobs.put(job.id, job);
			} else {
				job = job(a, r.getJobId());
			}
			job.status = 2;
			job.name = r.getJobName();
			job.title = r.getJobTitle();
			job.realName = r.getRealName();
			job.certificateNumber = r.getCertificateNumber();
			job.remark = r.getRemark();
			job.front = r.getFrontPicture();
			job.hand = r.getHandPicture();
			return Client.PbResFossaJobCheck.newBuilder().setBaseServerInfo(StubServer.info(0, "提交成功，请等待审核")).build();
		});
		server.on(1624, req -> {
			Client.PbReqFossaJobList r = Client.PbReqFossaJobList.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			List<Job> mine = new ArrayList<>();
			for (Job job : jobs.values()) {
				if (job.uid == a.uid) {
					mine.add(job);
				}
			}
			Client.PbResFossaJobList.Builder b = Client.PbResFossaJobList.newBuilder().setBaseServerInfo(ok());
			for (Job job : page(mine, r.getPage())) {
				b.addJobList(model(job));
			}
			return b.build();
		});
		server.on(1625, req -> {
			Client.PbReqFossaJobDetail r = Client.PbReqFossaJobDetail.parseFrom(req);
			Job job = job(s.user(r.getBaseClientInfo()), r.getJobId());
			return Client.PbResFossaJobDetail.newBuilder().setBaseServerInfo(ok()).setJobDetail(model(job)).build();
		});
		server.on(1626, req -> {
			Client.PbReqFossaDelJob r = Client.PbReqFossaDelJob.parseFrom(req);
			jobs.remove(job(s.user(r.getBaseClientInfo()), r.getJobId()).id);
			return Client.PbResFossaDelJob.newBuilder().setBaseServerInfo(StubServer.info(0, "删除成功")).build();
		});
	}

	public Info info(int uid) {
		return infos.computeIfAbsent(uid, k -> new Info());
	}

	public Set<Integer> following(int uid) {
		return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	private Store.Account account(int uid) {
		Store.Account a = server.store.accounts.get(uid);
		if (a == null) {
			throw new StubServer.Refused("用户不存在");
		}
		return a;
	}

	private Job job(Store.Account a, int id) {
		Job job = jobs.get(id);
		if (job == null || job.uid != a.uid) {
			throw new StubServer.Refused("认证不存在");
		}
		return job;
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(page - 1, 0) * PAGE;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + PAGE, all.size()));
	}

	private Client.FocusListModel person(int uid) {
		Store.Account a = server.store.accounts.get(uid);
		Info info = info(uid);
		Client.FocusListModel.Builder b = Client.FocusListModel.newBuilder().setUid(uid).setTmId(a.tmId)
				.setNickname(a.nickname).setAvatar(a.avatar).setSex(a.sex).setAge(a.age)
				.setIsIdentity(a.isIdentity).setSellerCredit(info.sellerCredit);
		for (String token : info.spaceImages) {
			b.addImage(server.store.image(token));
		}
		return b.build();
	}

	private Client.JobListModel model(Job job) {
		String[] names = { "", "认证通过", "审核中", "认证未通过" };
		return Client.JobListModel.newBuilder().setJobId(job.id).setJobName(job.name).setJobTitle(job.title)
				.setRealName(job.realName).setCertificateNumber(job.certificateNumber).setRemark(job.remark)
				.setStatus(job.status).setStatusName(names[job.status]).setFrontPicture(server.store.image(job.front))
				.setHandPicture(server.store.image(job.hand)).build();
	}
}
