#!/usr/bin/env bash
# Starts the stand-in for the app's API server (stubs/server/java/stubs/server/ApiServer.java) on
# 127.0.0.1. Usage: stubs/server/run.sh [port]   (default 8083; state kept in target/api-server).
# Point the app at it by setting UserSession's vipUrl to http://127.0.0.1:<port>/ .
set -e
cd "$(dirname "$0")/../.."
exec mvn -q -B test-compile exec:java@api-server -Dapiserver.port="${1:-8083}"
