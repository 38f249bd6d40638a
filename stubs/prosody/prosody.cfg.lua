-- Stand-in for the app's chat server (not in this repo): Debian's prosody on 127.0.0.1, login over TLS (STARTTLS).
-- Start: stubs/start-servers.sh, or from a Java test stubserver.ChatServer.start(dir, port), or by hand:
--   STUB_PROSODY_DATA=/abs/data/dir STUB_CHAT_PORT=5222 prosody --config stubs/prosody/prosody.cfg.lua -F
-- The backend stand-in writes each account's chat login into DATA_DIR/localhost/accounts/<chatId>.dat
-- (the internal_plain store, read at each login).

-- Data dir comes from the environment (absolute path), else "prosody-data" under the working directory.
data_path = ENV_STUB_PROSODY_DATA or "prosody-data"
pidfile = (ENV_STUB_PROSODY_DATA or "prosody-data") .. "/prosody.pid"
-- TLS with the certificate for localhost in stubs/tls (localhost.crt, localhost.key), relative to this file.
certificates = "../tls"

-- The root user on a fresh machine runs it as is (no switch to a "prosody" system user).
run_as_root = true

-- Only this machine, only client connections.
interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_STUB_CHAT_PORT or "5222") }
s2s_ports = { }
s2s_interfaces = { }
component_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"carbons";
	"private";
	"vcard_legacy";
	"version";
	"uptime";
	"time";
	"ping";
	"blocklist";
	"tls";
}
modules_disabled = {
	"s2s";
	"s2s_auth_certs";
}

-- Plain authentication, only once the stream is encrypted.
c2s_require_encryption = true
s2s_require_encryption = false
authentication = "internal_plain"
storage = "internal"
allow_registration = false

log = {
	info = (ENV_STUB_PROSODY_DATA or "prosody-data") .. "/prosody.log";
	error = "*console";
}

VirtualHost "localhost"
