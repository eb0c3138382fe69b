#!/usr/bin/env bash
# The check: compiles src/main/java together with pending/ (Kotlin, then javac alone)
# and writes every error by file under target/check/:
#   errors.txt  every error, grouped by file      files.txt  error count a file, most first
# Java errors that name a Kotlin class may only mean that the Kotlin files failed.
set -uo pipefail
cd "$(dirname "$0")/.."
out=target/check
mkdir -p "$out"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
mvn -B -Pcheck compile > "$out/kotlin.log" 2>&1
mvn -B -Pcheck -Dkotlin.phase=none compile > "$out/java.log" 2>&1
python3 - "$out" <<'EOF'
import collections, os, re, sys
out = sys.argv[1]
root = os.getcwd() + '/'
kt = re.compile(r'^\[ERROR\] (?:file://)?(/\S+\.kt):(\d+):(\d+) (.*)$')
jv = re.compile(r'^\[ERROR\] (/\S+\.java):\[(\d+),(\d+)\] (.*)$')
errors = collections.defaultdict(list)
for log, pat in (('kotlin.log', kt), ('java.log', jv)):
    last = None
    for line in open(os.path.join(out, log), errors='replace'):
        line = line.rstrip('\n')
        m = pat.match(line)
        if m:
            path, row, col, msg = m.groups()
            last = [int(row), int(col), msg]
            errors[path.replace(root, '')].append(last)
        elif last is not None and re.match(r'^  (symbol|location): ', line):
            last[2] += ' |' + ' '.join(line.split())
        else:
            last = None
with open(os.path.join(out, 'errors.txt'), 'w') as f:
    for path in sorted(errors):
        f.write(path + '\n')
        for row, col, msg in sorted(set(map(tuple, errors[path]))):
            f.write('  %d:%d %s\n' % (row, col, msg))
with open(os.path.join(out, 'files.txt'), 'w') as f:
    for path, errs in sorted(errors.items(), key=lambda e: (-len(e[1]), e[0])):
        f.write('%6d %s\n' % (len(set(map(tuple, errs))), path))
print('%d errors in %d files: %s/errors.txt, %s/files.txt'
      % (sum(len(set(map(tuple, e))) for e in errors.values()), len(errors), out, out))
EOF
