// Stand-in for the app's backend server (not in this repo): invite codes handed out by an account and registration with them.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "invites" table (dataDir/invites.json) maps each code to the inviting account, the friend's
 * name and phone it was asked for, its date and, once used, the account registered with it.
 * Codes are 6 digits (the app's code field takes numbers) and valid for 3 days, as the invite SMS
 * says.
 *
 * Paths: /api/invite/code (userId, accessKey, name, phone → content {"code"}), /api/invite/regist
 * (userId, userPwd, rePwd, inviteCode, phone, name; the reply JSONRegistResult reads).
 */
public final class Invites {

	static final long VALID_MS = 3L * 24 * 60 * 60 * 1000;

	private final Store.Table invites;
	private final Accounts accounts;

	public Invites(Store store, Accounts accounts) {
		this.invites = store.table("invites");
		this.accounts = accounts;
	}

	public void register(Router r) {
		r.on("/api/invite/code", this::code);
		r.on("/api/invite/regist", this::regist);
	}

	Object code(Request req) {
		Map<String, Object> acc = accounts.auth(req);
		String phone = Api.need(req, "phone", "请选择要邀请的手机号码");
		String code;
		do {
			code = String.valueOf(100000 + Store.randomInt(900000));
		} while (invites.has(code));
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("code", code);
		rec.put("owner", Api.str(acc, "userId"));
		rec.put("name", req.get("name"));
		rec.put("phone", phone);
		rec.put("date", System.currentTimeMillis());
		rec.put("usedBy", "");
		invites.put(code, rec);
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("code", code);
		return Api.ok(req, "邀请码已生成", content);
	}

	Object regist(Request req) {
		String userId = req.get("userId").trim();
		String pwd = req.get("userPwd");
		String rePwd = req.get("rePwd");
		String code = req.get("inviteCode").trim();
		if (code.isEmpty()) {
			throw new ApiError(Status.FAIL, "请输入邀请码");
		}
		Map<String, Object> rec = invites.get(code);
		if (rec == null || accounts.get(Api.str(rec, "owner")) == null) {
			throw new ApiError(Status.FAIL, "邀请码无效");
		}
		if (!Api.str(rec, "usedBy").isEmpty()) {
			throw new ApiError(Status.FAIL, "邀请码已被使用");
		}
		if (System.currentTimeMillis() - Api.num(rec, "date") > VALID_MS) {
			throw new ApiError(Status.FAIL, "邀请码已过期");
		}
		Map<String, Object> acc = accounts.create(req, userId, pwd, rePwd);
		acc.put("invitedBy", Api.str(rec, "owner"));
		// The sender's name and phone from the invite SMS, as the app sends them.
		acc.put("inviteSmsName", req.get("name"));
		acc.put("inviteSmsPhone", req.get("phone"));
		accounts.save();
		rec.put("usedBy", userId);
		rec.put("usedDate", System.currentTimeMillis());
		invites.save();
		Map<String, Object> m = Api.ok(req, "注册成功", accounts.registeredFrom(req));
		m.put("accessKey", Api.str(acc, "accessKey"));
		m.put("userId", userId);
		return m;
	}
}
