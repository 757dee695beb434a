# Rewrites the README's "Not yet joined" section from the pom's left-out list. Run from the repository root.
import re, collections
pom = open('pom.xml').read()
block = pom[pom.index('<!-- not yet joined'):pom.index('</fileset>', pom.index('<!-- not yet joined'))]
files = [f.replace('$$$$', '$$') for f in re.findall(r'<exclude name="([^"]+)"', block)]
groups = collections.OrderedDict()
for f in sorted(files):
    d, _, n = f.rpartition('/')
    groups.setdefault(d, []).append(n)
out = ['## Not yet joined', '',
       'These first-commit files stay in the tree, untouched, and are left out of the compile by the list in the',
       "pom's `sync` step (`not yet joined`): each still needs classes, members or resources that a later issue",
       'brings (../shared/inventory lists them). %d files:' % len(files), '']
for d, ns in groups.items():
    out.append('- `%s/`: %s' % (d, ', '.join(n for n in ns)))
text = '\n'.join(out) + '\n'
r = open('README.md').read()
i = r.index('## Not yet joined')
j = r.find('\n## ', i + 5)
r = r[:i] + text + (r[j:] if j >= 0 else '')
open('README.md', 'w').write(r)
