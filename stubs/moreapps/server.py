#!/usr/bin/env python3
"""Stand-in for the more-apps server (the real one is outside this project).

Answers GET /moreapp.php?app_id=<id> with {"moreapp": "<link>"}, the link that moreapps.json (beside
this file) holds for that app id, or 404 for an unknown id. Listens on 127.0.0.1 only.
Usage: python3 server.py [PORT]   (PORT 0 picks a free one); prints "PORT <n>" once it listens.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "moreapps.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        app_id = parse_qs(url.query).get("app_id", [""])[0]
        with open(DATA) as f:
            links = json.load(f)
        if url.path != "/moreapp.php" or app_id not in links:
            self.reply(404, {"error": "unknown app_id"})
        else:
            self.reply(200, {"moreapp": links[app_id]})

    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print("PORT", server.server_address[1], flush=True)
    server.serve_forever()
