#!/usr/bin/env python3
"""Recomputes the pom's 'not yet joined' list: every first-commit .java file that compiles with the others.
Run from a checkout after `mvn -q generate-sources` (needs target/classes with the AAR classes and R).
Kotlin files are compiled with kotlinc (reading the Java sources) before javac, as the build does.
Usage: python3 src/build/fixpoint.py (after rm -rf target/classes: stale classes there hide missing ones)"""
import subprocess, re, os, sys
root = subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip()
os.chdir(root)
if not os.path.exists('/tmp/cp.txt'):
    subprocess.run('mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt', shell=True)
cp = open('/tmp/cp.txt').read().strip() + ':target/classes'
stubs = subprocess.run("find stubs -path '*/server' -prune -o -name '*.java' -print 2>/dev/null", shell=True, capture_output=True, text=True).stdout.split()
allf = subprocess.run("find src/main/java -name '*.java' -o -name '*.kt'", shell=True, capture_output=True, text=True).stdout.split()
first = set(subprocess.run("git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD) src/main/java", shell=True, capture_output=True, text=True).stdout.split())
skip = re.compile(r'com/galveto/jian/R\$|androidx/recyclerview/R\.java|com/lxj/xpopup/R\$drawable')
inc = set(f for f in allf if not skip.search(f))
extra = subprocess.run("find target/generated-sources/aapt -name '*.java'", shell=True, capture_output=True, text=True).stdout.split() + stubs
m2 = os.path.expanduser('~/.m2/repository/')
kotlinc = ':'.join(m2 + j for j in [
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar',
    'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
    'org/jetbrains/annotations/13.0/annotations-13.0.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar'])
out = '/tmp/fixpoint-out-%d' % os.getpid()
kout = out + '-kt'
os.makedirs(out, exist_ok=True)
it = 0
while True:
    it += 1
    kts = sorted(f for f in inc if f.endswith('.kt'))
    javas = sorted(f for f in inc if f.endswith('.java'))
    kbad = set()
    if kts:
        subprocess.run(['rm', '-rf', kout])
        open(out + '.kargs', 'w').write('\n'.join(['-no-stdlib', '-jvm-target', '17', '-nowarn', '-cp', cp, '-d', kout] + kts + javas + extra))
        k = subprocess.run(['java', '-cp', kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + out + '.kargs'], capture_output=True, text=True)
        kbad = set(re.findall(r'^(src/main/java/\S+\.kt):\d+:\d+: error', k.stderr, re.M))
        if k.returncode != 0 and not kbad:
            kbad = set(kts)
    open(out + '.files','w').write('\n'.join(javas + extra))
    r = subprocess.run(['javac','-J-Xmx8g','-encoding','UTF-8','-proc:none','-implicit:none','-Xmaxerrs','100000','-nowarn','-d',out,'-cp',cp + (':' + kout if kts else ''),'@' + out + '.files'], capture_output=True, text=True)
    bad = set(re.findall(r'^(src/main/java/\S+\.java):\d+: error', r.stderr, re.M)) | kbad
    other = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)) - bad
    print(it, len(inc), 'files; errors in', len(bad), ('OTHER: %s' % sorted(other)) if other else '', flush=True)
    if other:
        print(r.stderr[:5000]); sys.exit(1)
    if it == 1:
        open('target/fixpoint-first-errors.txt','w').write(r.stderr + (k.stderr if kts else ''))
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
lines = ''.join('                    <exclude name="%s"/>\n' % f.replace('$$', '$$$$') for f in left)
pom = pom[:i] + lines + pom[j:]
open('pom.xml','w').write(pom)
print('left out:', len(left))
