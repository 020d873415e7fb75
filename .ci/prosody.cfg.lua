-- XMPP server for the advanced mode (tests and runs): loopback only, no TLS, plain authentication.
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
c2s_stanza_size_limit = 4194304
certificates = "/etc/prosody/certs"
pidfile = "/run/prosody/prosody.pid"
log = { info = "/var/log/prosody/prosody.log" }
VirtualHost "localhost"
