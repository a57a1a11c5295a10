#!/usr/bin/env python3
"""Stand-in for the app's platform server (it can't be had here): a small stdlib HTTP server that
answers the app's form POSTs from the seed data in data.json and from each request. State (users,
sessions, SMS codes, bills) lives in memory for the run; SMS codes also go to an outbox file.

Start: sudo python3 stubs/server.py [--port 80] [--outbox stubs/outbox.txt]
The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
"""
import argparse
import json
import math
import os
import random
import struct
import threading
import time
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from io import BytesIO
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
START = time.time()
LOCK = threading.Lock()
DATA = {}
SESSIONS = {}   # user_id -> deviceId given at login
CODES = {}      # phone -> last SMS code
BILLS = {}      # merBillNo -> {type, user_id, money, status}
OUTBOX = os.path.join(HERE, "outbox.txt")


def now():
    return int(time.time())


def fmt(ts):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(ts))


def money(v):
    return "%.2f" % float(v)


def user_by(key, value):
    return next((u for u in DATA["users"] if str(u.get(key)) == str(value)), None)


def session_user(p):
    """The user named by user_id, when deviceId is the one given at that user's login."""
    uid = p.get("user_id", "")
    if uid in SESSIONS and SESSIONS[uid] == p.get("deviceId", ""):
        return user_by("id", uid)
    return None


def page(items, p):
    size = max(1, int(p.get("page_num") or 10))
    cur = max(1, int(p.get("Curpage") or 1))
    return int(math.ceil(len(items) / float(size))), items[(cur - 1) * size:cur * size]


def bill(kind, user, amount):
    no = "%s%d%04d" % (kind[0].upper(), now(), len(BILLS) + 1)
    BILLS[no] = {"type": kind, "user_id": user["id"], "money": money(amount), "status": 0}
    return no


def send_code(phone):
    code = "%06d" % random.randint(0, 999999)
    CODES[phone] = code
    with open(OUTBOX, "a", encoding="utf-8") as f:
        f.write("%s %s\n" % (phone, code))
    return code


def amount_of(p, key="money"):
    try:
        v = float(p.get(key, ""))
        return v if v > 0 else None
    except ValueError:
        return None


def loan_view(l):
    end = START + l["open_seconds"]
    left = int(end - time.time())
    scale = int(float(l["account_yes"]) * 100 / float(l["account"]))
    return left, scale


def refused():
    return {"status": 0, "info": "登录失效，请重新登录"}


# ---- handlers: each takes the form fields and the session user (or None) ----

def login(p, _):
    u = user_by("username", p.get("username"))
    if not u or u["password"] != p.get("password"):
        return {"status": 0, "info": "用户名或密码错误"}
    SESSIONS[str(u["id"])] = p.get("deviceId", "")
    return {"status": 1, "info": "登录成功", "user_id": str(u["id"])}


def register(p, _):
    name, pw = p.get("username", "").strip(), p.get("password", "")
    if not name or not pw:
        return {"status": 0, "info": "用户名和密码不能为空"}
    if pw != p.get("RePassword"):
        return {"status": 0, "info": "两次输入的密码不一致"}
    if user_by("username", name):
        return {"status": 0, "info": "用户名已存在"}
    inviter = user_by("username", p.get("invite_user")) if p.get("invite_user") else None
    DATA["users"].append({"id": max(u["id"] for u in DATA["users"]) + 1, "username": name, "password": pw,
                          "realname": "", "card_id": "", "email": "", "email_status": 0, "phone": "",
                          "phone_status": 0, "pic": "", "ips_acct": "", "invite_user": inviter and inviter["username"],
                          "account": {k: 0 for k in ("total", "use_money", "no_use_money", "collection", "interest", "value")},
                          "red": [], "paylog": [], "cashlog": [], "account_log": []})
    return {"status": 1, "info": "注册成功"}


def phone_code(p, _):
    if not user_by("phone", p.get("phone")) or not p.get("phone"):
        return {"status": 0, "info": "该手机号未注册"}
    send_code(p["phone"])
    return {"status": 1, "info": "验证码已发送"}


def verify_code(p, _):
    u = user_by("phone", p.get("phone")) if p.get("phone") else None
    if not u or CODES.get(p.get("phone")) != p.get("code"):
        return {"status": 0, "info": "验证码错误"}
    if not p.get("password") or p.get("password") != p.get("repassword"):
        return {"status": 0, "info": "两次输入的密码不一致"}
    u["password"] = p["password"]
    del CODES[p["phone"]]
    return {"status": 1, "info": "密码重置成功"}


def reset_pwd(p, u):
    if not u:
        return refused()
    if u["password"] != p.get("password"):
        return {"status": 0, "info": "旧密码错误"}
    if p.get("npassword") != p.get("repassword"):
        return {"status": 0, "info": "两次输入的新密码不一致"}
    u["password"] = p["npassword"]
    return {"status": 1, "info": "修改成功"}


def invest_list(p, _):
    loans = [l for l in DATA["loans"] if not p.get("borrow_style") or str(l["borrow_style"]) == p["borrow_style"]]
    pages, rows = page(loans, p)
    info = []
    for l in rows:
        info.append({k: str(l[k]) for k in ("id", "name", "apr", "isday", "time_limit", "time_limit_day", "borrow_style")})
        info[-1].update(account_yes=money(l["account_yes"]), scale=str(loan_view(l)[1]))
    return {"status": 1, "pageNum": pages, "info": info}


def invest_info(p, _):
    l = next((l for l in DATA["loans"] if str(l["id"]) == p.get("id")), None)
    if not l:
        return {"status": 0, "info": "标不存在"}
    left, scale = loan_view(l)
    b = {k: str(l[k]) for k in ("apr", "award", "style", "is_dxb", "content")}
    b.update(account=money(l["account"]), lowest_account=str(l["lowest_account"]), addtime=fmt(START - 86400),
             verify_time=fmt(START - 3600), time_limit=str(l["time_limit_day"] if str(l["isday"]) == "1" else l["time_limit"]),
             surplus="已完成" if left <= 0 else str(left), scale=str(scale))
    return {"status": 1, "b_info": b, "tendercount": len(l["tenders"]), "tenderInfo": l["tenders"]}


def query_tender(p, _):
    b = BILLS.get(p.get("tender_id"))
    return {"status": b["status"] if b else 0}


def tender(p, u):
    if not u:
        return refused()
    l = next((l for l in DATA["loans"] if str(l["id"]) == p.get("id")), None)
    amount = amount_of(p)
    if not l:
        return {"status": 0, "info": "标不存在"}
    left, scale = loan_view(l)
    if left <= 0 or scale >= 100:
        return {"status": 0, "info": "此标已结束"}
    if amount is None or amount < float(l["lowest_account"]):
        return {"status": 0, "info": "投资金额不能低于%s元" % l["lowest_account"]}
    if amount > float(l["account"]) - float(l["account_yes"]):
        return {"status": 0, "info": "投资金额超过可投金额"}
    if amount > float(u["account"]["use_money"]):
        return {"status": 0, "info": "可用余额不足"}
    if str(l["is_dxb"]) == "1" and p.get("dxbPWD") != l.get("dxb_password"):
        return {"status": 0, "info": "定向标密码错误"}
    red = next((r for r in u["red"] if str(r["id"]) == p.get("redlog_id")), None)
    if p.get("redlog_id") not in (None, "", "null") and (not red or amount < float(red["uselimit"])):
        return {"status": 0, "info": "红包不可用"}
    if json.loads(p.get("request") or "{}").get("ipsAcctNo") != u["ips_acct"]:
        return {"status": 0, "info": "托管账户不符"}
    no = bill("tender", u, amount)
    return {"status": 1, "info": "投标已提交", "merBillNo": no, "pContractNo": "C" + no, "account": money(amount)}


def red_money(p, u):
    if not u:
        return refused()
    return {"status": 1, "list": u["red"]}


def ucenter(p, u):
    if not u:
        return refused()
    return {"status": 1, "data": {"pic": u["pic"], "user": {k: u[k] for k in ("username", "realname", "card_id")},
                                  "account": {k: money(v) for k, v in u["account"].items()}}}


def ipsuser(p, u):
    if not u:
        return refused()
    return {"status": "1" if u["ips_acct"] else "0", "data": u["ips_acct"]}


def cash(p, u):
    if not u:
        return refused()
    a = u["account"]
    return {"status": 1, "realname": u["realname"], "total": money(a["total"]), "use_money": money(a["use_money"]),
            "no_use_money": money(a["no_use_money"])}


def add_cashlog(p, u):
    if not u:
        return {"status": 0, "msg": "登录失效，请重新登录"}
    amount = amount_of(p)
    if amount is None:
        return {"status": 0, "msg": "请输入正确的提现金额"}
    if amount > float(u["account"]["use_money"]):
        return {"status": 0, "msg": "可用余额不足"}
    no = bill("cash", u, amount)
    u["cashlog"].insert(0, {"addtime": str(now()), "total": money(amount), "status": "0"})
    return {"status": 1, "merBillNo": no, "cashfee": money(amount * DATA["cash_fee_rate"]), "msg": "提现申请已提交"}


def add_recharge(p, u):
    if not u:
        return refused()
    amount = amount_of(p)
    if amount is None:
        return {"status": 0, "info": "请输入正确的充值金额"}
    no = bill("recharge", u, amount)
    u["paylog"].insert(0, {"addtime": str(now()), "money": money(amount), "status": "0"})
    return {"status": 1, "merBillNo": no, "info": "充值订单已生成"}


def log_list(key, out):
    def handler(p, u):
        if not u:
            return refused()
        pages, rows = page(u[key], p)
        return {"status": 1, "pageNum": pages, out: rows}
    return handler


def search_atte(p, u):
    if not u:
        return refused()
    t = p.get("type")
    if t == "1":
        return {"username": u["username"], "status": 1 if u["realname"] else 0, "card_id": u["card_id"], "real_name": u["realname"]}
    if t == "2":
        return {"status": u["email_status"], "email": u["email"]}
    if t == "3":
        return {"status": u["phone_status"], "phone": u["phone"]}
    return {"username": u["username"], "real_name": u["realname"], "email_status": u["email_status"], "email": u["email"],
            "phone_status": u["phone_status"], "phone": u["phone"], "card_id": u["card_id"]}


def real_atte(p, u):
    if not u:
        return refused()
    name, card = p.get("realname", "").strip(), p.get("cardid", "").strip()
    if not name or len(card) not in (15, 18):
        return {"status": 0, "info": "请填写正确的姓名和身份证号"}
    u["realname"], u["card_id"] = name, card
    return {"status": 1, "info": "实名认证成功"}


def atte_email(p, u):
    if not u:
        return refused()
    email = p.get("email", "")
    if "@" not in email:
        return {"status": 0, "info": "邮箱格式不正确"}
    u["email"], u["email_status"] = email, 1
    return {"status": 1, "info": "邮箱认证成功"}


def send_sms(p, _):
    tel = p.get("tel", "")
    if len(tel) != 11 or not tel.isdigit():
        return {"status": 0, "info": "手机号格式不正确"}
    send_code(tel)
    return {"status": 1, "info": "验证码已发送"}


def atte_phone(p, u):
    if not u:
        return refused()
    if not p.get("phone") or CODES.get(p.get("phone")) != p.get("phoneCode"):
        return {"status": 0, "info": "验证码错误"}
    u["phone"], u["phone_status"] = p["phone"], 1
    del CODES[p["phone"]]
    return {"status": 1, "info": "手机认证成功"}


def open_user(p, u):
    if not u:
        return refused()
    if u["ips_acct"]:
        return {"status": 0, "info": "您已开通托管账户"}
    if not (u["realname"] and u["card_id"] and u["phone_status"]):
        return {"status": 0, "info": "请先完成实名和手机认证"}
    return {"status": 1, "merBillNo": bill("open", u, 0), "info": "开户请求已生成"}


def invite_user(p, u):
    if not u:
        return refused()
    rows = [{"username": f["username"], "buy_money": money(f.get("buy_money", 0)), "money": money(f.get("invite_reward", 0))}
            for f in DATA["users"] if f.get("invite_user") == u["username"]]
    return {"status": 1, "list": rows}


def news(p, _):
    n = DATA["news"]
    return {"status": 1, "name": n["name"], "content": n["content"], "addtime": str(int(START - n["age_seconds"]))}


def cumulative(p, u):
    if not u:
        return refused()
    return {"status": 1, "jyze": money(sum(float(l["account_yes"]) for l in DATA["loans"]))}


def banners(p, _):
    return {"status": 1, "banner": DATA["banners"]}


def article(p, _):
    arts = DATA["articles"]
    if p.get("id"):
        a = next((a for a in arts if str(a["id"]) == p["id"]), None)
        if not a:
            return {"status": 0, "info": "文章不存在"}
        return {"status": 1, "id": str(a["id"]), "name": a["name"], "content": a["content"], "addtime": a["addtime"]}
    site = [a for a in arts if str(a["site_id"]) == p.get("site_id")]
    if not site:
        return {"status": 0, "pageNum": 0, "ArticleInfo": []}
    pages, rows = page(site, p)
    return {"status": 1, "pageNum": pages, "name": site[0]["name"], "content": site[0]["content"],
            "ArticleInfo": [{"id": str(a["id"]), "name": a["name"], "addtime": a["addtime"]} for a in rows]}


def version(p, _):
    return {"v": DATA["version"]}


ROUTES = {
    "Mobile/login": login, "Mobile/register_action": register, "Mobile/getPhoneCode": phone_code,
    "Mobile/verifiyCode": verify_code, "Mobileuser/reSetpwd": reset_pwd, "Mobile/investList": invest_list,
    "Mobile/investInfo": invest_info, "Mobile/queryTender": query_tender, "Mobileuser/Tender": tender,
    "Mobileuser/redMoney": red_money, "Mobileuser/Ucenter": ucenter, "Mobileuser/Ipsuser": ipsuser,
    "Mobileuser/Cash": cash, "Mobileuser/AddCashlog": add_cashlog, "Mobileuser/AddRecharge": add_recharge,
    "Mobileuser/Paylog": log_list("paylog", "info"), "Mobileuser/Cashlog": log_list("cashlog", "info"),
    "Mobileuser/account_log": log_list("account_log", "data"), "Mobileuser/searchAtte": search_atte,
    "Mobileuser/realAtte": real_atte, "Mobileuser/AtteEmail": atte_email, "Public/SendSms": send_sms,
    "Mobileuser/AttePhone": atte_phone, "Mobileuser/OpenUser": open_user, "Mobileuser/inviteUser": invite_user,
    "Mobile/news": news, "Mobile/cumulativeTran": cumulative, "Mobilereturn/reImg": banners,
    "Mobile/article": article, "Mobilereturn/reVersion": version,
}


def placeholder_png(seed):
    """A plain 32x32 PNG of one colour picked from the file name."""
    r, g, b = (zlib.crc32(seed.encode()) >> s & 0xff for s in (0, 8, 16))
    raw = b"".join(b"\0" + bytes([r, g, b]) * 32 for _ in range(32))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 32, 32, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def package_file():
    """The update download: an archive of the release notes, not a signed Android package."""
    buf = BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        z.writestr(zipfile.ZipInfo("RELEASE.txt"), "version %s\n" % DATA["version"])
    return buf.getvalue()


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urlparse(self.path).path.strip("/")
        if path == "data/nnjinfu.apk":
            return self.reply(200, package_file(), "application/vnd.android.package-archive")
        image = path.rsplit(".", 1)[-1].lower() in ("png", "jpg", "jpeg", "gif")
        if path.startswith("data/") and (image or path.startswith("data/avatar/")):
            return self.reply(200, placeholder_png(path), "image/png")
        self.reply(404, b"not found", "text/plain")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True)
        p = {k: v[0] for k, v in form.items()}
        path = urlparse(self.path).path.strip("/")
        with LOCK:
            if path == "Mobile/Ipsinfo":
                u = user_by("username", p.get("name"))
                acct = u["ips_acct"] if u and u["ips_acct"] else "未开通"
                html = "<html><body><h3>托管账户</h3><p>用户：%s</p><p>账户：%s</p></body></html>" % (p.get("name", ""), acct)
                return self.reply(200, html.encode("utf-8"), "text/html; charset=utf-8")
            handler = ROUTES.get(path)
            if not handler:
                return self.reply(404, b"not found", "text/plain")
            body = handler(p, session_user(p))
        self.reply(200, json.dumps(body, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def log_message(self, fmt_, *args):
        pass


def main():
    global OUTBOX
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=80)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--outbox", default=OUTBOX)
    args = ap.parse_args()
    OUTBOX = args.outbox
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("READY", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
