#!/usr/bin/env python3
"""Stand-in for the Inspector's sync server, which is not in the project and cannot be had.

Serves, over HTTPS on loopback only with a self-signed certificate made at start:
  GET  api/v1/about                   the server version (no login)
  GET  api/v1/inspectorData           the primary download for the logged-in user
  GET  api/v1/lanIds                  LAN ids, paged by startIndex/maxRecords, since timeLastAppSync
  POST api/v1/{auditlog,gps,results,readings}/upload   stored in <state>/uploads/<kind>.jsonl
Logins are HTTP basic auth against the users of the data file (data.json beside this file).
Stored hashes and secrets use the scheme that the engine stand-in (stubs/native/usersecurity.c)
checks and decrypts: hashedPW = SHA-256(salt1|password|salt2), keys = dataKey XOR
SHA-256("key"|salt1|password), secret = plain XOR SHA-256(dataKey|level|block).

    python3 stubs/server/server.py [--port 8491] [--data stubs/server/data.json] [--state DIR]
"""
import argparse
import base64
import hashlib
import json
import os
import secrets
import ssl
import subprocess
import sys
import tempfile
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

UPLOADS = ("auditlog", "gps", "results", "readings")


def sha256(*parts):
    digest = hashlib.sha256()
    for part in parts:
        digest.update(part if isinstance(part, bytes) else part.encode())
    return digest.digest()


def encrypt(data_key, plain, level):
    """XOR with the key stream SHA-256(dataKey | level | block), level and block big-endian."""
    out = bytearray(plain)
    for offset in range(0, len(out), 32):
        stream = sha256(data_key, level.to_bytes(4, "big"), (offset // 32).to_bytes(4, "big"))
        for i in range(min(32, len(out) - offset)):
            out[offset + i] ^= stream[i]
    return bytes(out).hex().upper()


class Store:
    """The data file, with each user's hash and wrapped key computed at start."""

    def __init__(self, path, state):
        with open(path) as f:
            self.data = json.load(f)
        self.state = state
        self.data_key = secrets.token_bytes(32)
        self.lock = threading.Lock()
        for user in self.data["users"]:
            user["salt1"], user["salt2"] = secrets.token_hex(8), secrets.token_hex(8)
            user["hashed"] = sha256(user["salt1"], user["password"], user["salt2"]).hex()
            wrap = sha256("key", user["salt1"], user["password"])
            user["keys"] = bytes(a ^ b for a, b in zip(self.data_key, wrap)).hex()

    def user(self, name, password):
        for user in self.data["users"]:
            if user["name"] == name and user["password"] == password:
                return user
        return None

    def primary(self, user):
        groups = [g for g in self.data["groups"] if g["name"] in user["groups"]]
        names = {g["name"] for g in groups}
        guid = {g["name"]: g["guid"] for g in self.data["groups"]}
        functions = [f for f in self.data["functions"] if names & set(f["groups"])]
        tasks = {t["id"]: t for f in functions for t in f["tasks"]}
        sets = [s for s in self.data["password_sets"] if names & set(s["groups"])]
        config = self.data["system_configuration"]

        def pwds(password_set, password):
            if password_set["readonly"]:
                return ",".join("%d=%s" % (level, password) for level in (0, 1, 2))
            entries = ["%d=%s" % (level, encrypt(self.data_key, password.encode(), level)) for level in (0, 1, 2)]
            if "key" in password_set:
                entries.append("11=" + encrypt(self.data_key, bytes.fromhex(password_set["key"]), 11))
            return ",".join(entries)

        return {
            "Users": [{"Guid": user["guid"], "Name": user["name"], "PgmrId": user["pgmr_id"],
                       "Salt1": user["salt1"], "Salt2": user["salt2"], "HashedPW": user["hashed"],
                       "Keys": user["keys"]}],
            "Groups": [{"Guid": g["guid"], "Name": g["name"], "PwLevel": g["pwlevel"]} for g in groups],
            "UsersToGroups": [{"UserId": user["guid"], "GroupId": g["guid"]} for g in groups],
            "Permits": [{"Guid": g["guid"], "Permit": p} for g in groups for p in g.get("permits", [])],
            "Functions": [{"Id": f["id"], "Name": f["name"], "Shortcut": f.get("shortcut", 0)} for f in functions],
            "FunctionsToGroups": [{"FunctionId": f["id"], "GroupId": guid[n]}
                                  for f in functions for n in f["groups"] if n in names],
            "Tasks": [{"Id": t["id"], "Name": t["name"]} for t in tasks.values()],
            "FunctionsTasks": [{"FunctionId": f["id"], "TaskId": t["id"], "Parms": t.get("parms", ""),
                                "TaskOrder": order} for f in functions for order, t in enumerate(f["tasks"])],
            "PasswordOptions": [{"HistoryDepth": self.data["password_options"]["history_depth"],
                                 "TryDefault": self.data["password_options"]["try_default"]}],
            "PasswordSetsToGroups": [{"PasswordSetId": s["guid"], "GroupId": guid[n]}
                                     for s in sets for n in s["groups"] if n in names],
            "PasswordSetsNXCM": [{"Guid": s["guid"], "SetType": s["set_type"], "Name": s["name"],
                                  "Readonly": s["readonly"]} for s in sets],
            "PasswordsNXCM": [{"Guid": s["guid"], "CreateDatetime": created, "CreateUserId": user["guid"],
                               "Pwds": pwds(s, password)} for s in sets for created, password in s["passwords"]],
            "LanSeeds": [{"LanSeedId": seed["id"], "LanSeed": encrypt(self.data_key, bytes.fromhex(seed["seed"]), 11),
                          "EaLanUtilityId": seed["utility_id"]} for seed in self.data["lan_seeds"]],
            "SystemConfiguration": {"PwMinLen": config["pw_min_len"], "PwSpecialsReqd": config["pw_specials_reqd"],
                                    "PwExpiryDays": config["pw_expiry_days"],
                                    "AutoLogoffMinutes": config["auto_logoff_minutes"],
                                    "AppLogonExpirationDays": config["app_logon_expiration_days"]},
        }

    def lan_ids(self, since):
        """Every LAN id, in order, once any range changed after `since`: the app replaces its list."""
        if since and all(block["changed"] <= since for block in self.data["lan_id_ranges"]):
            return
        for block in self.data["lan_id_ranges"]:
            for i in range(block["count"]):
                yield {"SerialNumber": "%s%08d" % (block["serial_prefix"], block["first_serial"] + i),
                       "LanId": str(block["first_lan_id"] + i)}

    def store_upload(self, kind, records):
        with self.lock, open(os.path.join(self.state, "uploads", kind + ".jsonl"), "a") as f:
            for record in records:
                f.write(json.dumps(record) + "\n")


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, fmt, *args):
        sys.stderr.write("server: " + fmt % args + "\n")

    def answer(self, code, body, challenge=False):
        payload = json.dumps(body).encode()
        self.send_response(code)
        if challenge:
            self.send_header("WWW-Authenticate", 'Basic realm="Inspector"')
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def login(self):
        """The user of the basic auth header, or None once a 401 has been sent."""
        header = self.headers.get("Authorization", "")
        if not header.startswith("Basic "):
            self.answer(401, {"error": "unauthorized"}, challenge=True)
            return None
        name, _, password = base64.b64decode(header[6:]).decode().partition(":")
        user = self.store.user(name, password)
        if user is None:
            self.answer(401, {"error": "unauthorized"}, challenge=True)
        elif user.get("password_expired"):
            self.answer(401, {"error": "passwordExpired"})
            return None
        return user

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/api/v1/about":
            self.answer(200, {"error": "false", "data": {"server_version": self.store.data["server_version"]}})
        elif url.path == "/api/v1/inspectorData":
            user = self.login()
            if user:
                self.answer(200, {"error": "false", "data": self.store.primary(user)})
        elif url.path == "/api/v1/lanIds":
            if self.login():
                start, count = int(query.get("startIndex", 0)), int(query.get("maxRecords", 50000))
                since = query.get("timeLastAppSync", "").replace("+", " ")
                page = list(self.store.lan_ids(since))[start:start + count]
                self.answer(200, {"error": "false", "data": {"LanIds": page}})
        else:
            self.answer(404, {"error": "not found"})

    def do_POST(self):
        parts = urlparse(self.path).path.strip("/").split("/")
        if len(parts) != 4 or parts[:2] != ["api", "v1"] or parts[3] != "upload" or parts[2] not in UPLOADS:
            self.answer(404, {"error": "not found"})
            return
        if not self.login():
            return
        try:
            records = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError as e:
            self.answer(200, {"result": [{"error": "bad upload: %s" % e}]})
            return
        self.store.store_upload(parts[2], records)
        self.answer(200, {"result": ["OK"] * len(records)})


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8491, help="0 picks a free port")
    parser.add_argument("--data", default=os.path.join(here, "data.json"))
    parser.add_argument("--state", default=None, help="folder for the certificate and the uploads")
    args = parser.parse_args()
    state = args.state or tempfile.mkdtemp(prefix="inspector-server-")
    os.makedirs(os.path.join(state, "uploads"), exist_ok=True)
    cert, key = os.path.join(state, "cert.pem"), os.path.join(state, "key.pem")
    if not os.path.exists(cert):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                        "-subj", "/CN=127.0.0.1/O=Inspector server stand-in", "-keyout", key, "-out", cert],
                       check=True, capture_output=True)
    Handler.store = Store(args.data, state)
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    httpd.socket = context.wrap_socket(httpd.socket, server_side=True)
    print("listening on 127.0.0.1:%d state %s" % (httpd.server_address[1], state), flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
