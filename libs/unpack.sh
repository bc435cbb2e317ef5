#!/usr/bin/env bash
# Unzips each AAR's classes.jar and libs/*.jar: main ones into target/classes, test ones into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/target"
for kind in main:classes test:test-classes; do
    mkdir -p "${kind#*:}"
    for aar in aars/"${kind%%:*}"/*.aar; do
        [ -e "$aar" ] || continue
        tmp=$(mktemp -d)
        unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
        for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
            [ -e "$jar" ] && (cd "${kind#*:}" && unzip -q -o "$jar")
        done
        rm -rf "$tmp"
    done
done
