# blockers.py FILE: the left-out files with their own javac errors in FILE's (approximate) dependency closure.
import re, os, sys, subprocess, collections
# blockers.py TARGET.java : first-pass-error files in TARGET's (approximate) dependency closure
os.chdir(subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip())
txt = open('target/fixpoint-first-errors.txt').read()
errs = collections.Counter(re.findall(r'^(src/main/java/\S+\.(?:java|kt)):\d+: error', txt, re.M))
joined = set(subprocess.run("cd target/joined && find . -name '*.java' -o -name '*.kt'", shell=True, capture_output=True, text=True).stdout.replace('./','src/main/java/').split())
allf = subprocess.run("find src/main/java -name '*.java' -o -name '*.kt'", shell=True, capture_output=True, text=True).stdout.split()
out = [f for f in allf if f not in joined]
# map fully qualified name -> file
fq = {}
for f in allf:
    fq[f[len('src/main/java/'):].rsplit('.',1)[0].replace('/','.')] = f
def deps(f):
    s = open(f, errors='replace').read()
    pkg = os.path.dirname(f)[len('src/main/java/'):].replace('/','.')
    res = set()
    for imp in re.findall(r'^import\s+([\w.]+);', s, re.M):
        if imp in fq: res.add(fq[imp])
    for q in re.findall(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)', s):
        if q in fq: res.add(fq[q])
    for name in set(re.findall(r'\b([A-Z]\w*)\b', s)):
        n = pkg + '.' + name
        if n in fq: res.add(fq[n])
    return res
target = sys.argv[1]
seen = {target}; stack = [target]
while stack:
    f = stack.pop()
    for d in deps(f):
        if d not in seen and d not in joined:
            seen.add(d); stack.append(d)
roots = sorted((f for f in seen if errs.get(f)), key=lambda f: -errs[f])
print(len(seen), 'files in the closure;', len(roots), 'with their own errors:')
for f in roots: print(errs[f], f)
