#!/usr/bin/env bash
# Installs and starts what the tests need on a clean Debian machine (run as root).
# Used by the README's test command and so by .ci/run.
set -euo pipefail
cd "$(dirname "$0")/.."
