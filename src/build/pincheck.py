# Prints each resource number pinned under two names across src/main/res/values/public*.xml.
import re,glob,collections
pins=collections.defaultdict(list)
for f in glob.glob('src/main/res/values/public*.xml'):
    for t,n,i in re.findall(r'<public type="(\w+)" name="([^"]+)" id="(0x[0-9a-f]+)"',open(f).read()):
        pins[i].append((t,n,f.split('/')[-1]))
for i,v in pins.items():
    if len(set(x[1] for x in v))>1: print(i, v)
