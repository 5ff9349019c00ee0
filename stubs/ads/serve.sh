#!/usr/bin/env bash
# Stand-in for the ads service: a plain local HTTP server on 127.0.0.1:8765 that serves this
# folder, the list of apps (apps.json: name, icon address, link), their placeholder icons and a
# plain privacy page. The app's settings ads_url and privacy_url point here.
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory "$(dirname "$0")"
