#!/usr/bin/env python3
"""Recomputes the pom's 'not yet joined' list: every first-commit .java file that compiles with the others.
Run from a checkout after `mvn -q generate-sources` (needs target/classes with the AAR classes and R).
Kotlin (.kt) excludes are kept as they are in the pom (checked by the Maven build itself).
Usage: python3 src/build/fixpoint.py (after rm -rf target/classes: stale classes there hide missing ones)"""
import subprocess, re, os, sys
root = subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip()
os.chdir(root)
if not os.path.exists('/tmp/cp.txt'):
    subprocess.run('mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt', shell=True)
cp = open('/tmp/cp.txt').read().strip() + ':target/classes'
stubs = subprocess.run("find stubs -path '*/server' -prune -o -name '*.java' -print 2>/dev/null", shell=True, capture_output=True, text=True).stdout.split()
allf = subprocess.run("find src/main/java -name '*.java'", shell=True, capture_output=True, text=True).stdout.split()
first = set(subprocess.run("git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD) src/main/java", shell=True, capture_output=True, text=True).stdout.split())
skip = re.compile(r'com/galveto/jian/R\$|androidx/recyclerview/R\.java|com/lxj/xpopup/R\$drawable')
inc = set(f for f in allf if not skip.search(f))
extra = subprocess.run("find target/generated-sources/aapt -name '*.java'", shell=True, capture_output=True, text=True).stdout.split() + stubs
# Kotlin classes already compiled by the Maven build stay visible
ktout = 'target/kotlin-ic' 
out = '/tmp/fixpoint-out-%d' % os.getpid()
os.makedirs(out, exist_ok=True)
it = 0
while True:
    it += 1
    open(out + '.files','w').write('\n'.join(sorted(inc) + extra))
    r = subprocess.run(['javac','-J-Xmx8g','-encoding','UTF-8','-proc:none','-implicit:none','-Xmaxerrs','100000','-nowarn','-d',out,'-cp',cp,'@' + out + '.files'], capture_output=True, text=True)
    bad = set(re.findall(r'^(src/main/java/\S+\.java):\d+: error', r.stderr, re.M))
    other = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)) - bad
    print(it, len(inc), 'files; errors in', len(bad), ('OTHER: %s' % sorted(other)) if other else '', flush=True)
    if other:
        print(r.stderr[:5000]); sys.exit(1)
    if it == 1:
        open('target/fixpoint-first-errors.txt','w').write(r.stderr)
    if not bad:
        break
    inc -= bad
left = sorted(f[len('src/main/java/'):] for f in (set(allf) - inc) if not skip.search(f))
newfiles = sorted(f for f in (set(allf) - inc) if f not in first and not skip.search(f))
if newfiles:
    print('NEW files that do not compile yet (left out too; they join once what they call exists):', newfiles)
pom = open('pom.xml').read()
marker = '<!-- not yet joined: each file below waits for the classes it needs (README) -->\n'
i = pom.index(marker) + len(marker)
j = pom.index('                  </fileset>', i)
kt = [l for l in pom[i:j].splitlines(True) if '.kt"' in l]
lines = ''.join('                    <exclude name="%s"/>\n' % f.replace('$$', '$$$$') for f in left)
pom = pom[:i] + lines + ''.join(kt) + pom[j:]
open('pom.xml','w').write(pom)
print('left out:', len(left), 'java +', len(kt), 'kt')
