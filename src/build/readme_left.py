# Rewrites the README's "Not yet joined" section from the pom's left-out list. Run from the repository root.
import re, collections
pom = open('pom.xml').read()
block = pom[pom.index('<!-- not yet joined'):pom.index('</fileset>', pom.index('<!-- not yet joined'))]
files = [f.replace('$$$$', '$$') for f in re.findall(r'<exclude name="([^"]+)"', block)]
groups = collections.OrderedDict()
for f in sorted(files):
    d, _, n = f.rpartition('/')
    groups.setdefault(d, []).append(n)
# Why each group stays out (a directory, or a directory/file for one file).
REASONS = {
    'androidx/media3': "R8's lambda classes of media3 placed in its packages: they call the library's private or synthetic members (DefaultAnalyticsCollector's lambda bodies, DefaultHttpDataSource.NullFilteringHeadersMap, PreloadMediaSource.PreloadMediaPeriodCallback, Mp4Extractor.f(..)), which no media3 release exposes; media3's own classes do this work",
    'androidx/profileinstaller': "an R8 lambda of profileinstaller calling its private members (no release exposes them)",
    'animation': "Material's FAB/expandable/indicator animator listeners (ExpandableBehavior, FloatingActionButtonImpl, motion and indicator internals): private members of material 1.13 that no release exposes; nothing in the app creates them",
    'app/appbar': "AppBarLayout's lift-on-scroll colour and drawable animation listeners: material's private fields (liftOnScrollColor…) and its internal color/graphics packages; nothing in the app creates them",
    'app/compat': "an interpolator holder over the transition library's private Transition fields; nothing in the app creates it",
    'app/contract': "an MVP view interface extending app.mvp.IView, which the tree does not hold; nothing implements BaseView",
    'app/executor': "Glide's executor thread factories (GlideExecutor's DefaultThreadFactory/ExecutorThread, threads.ThreadGroupHolder): Glide's private classes; Glide's own executors do this",
    'com/galveto/jian/utils': "Glide's generated API (GlideRequests/GlideOptions/GlideRequest) written against R8-minified Glide (com.bumptech.glide.n_2, l_2, m1.*, e1.*, p1.*): no Glide release has these names; without Glide's annotation processor the app loads images through Glide.with(..), which every screen uses",
    'com/galveto/jian/view/activity': "numbered holders that call MainActivity bridges (logDelayDataError, backupAndOpenExternalUpdateNow, runUpdateBackupCheck, hideDnsStatusToastNow(..) …) in forms MainActivity doesn't have; MainActivity does these steps with its own lambdas and nothing creates the holders",
    'com/galveto/jian/view/fragment': "holders for DownFragment bridges (dismissDialog(AlertDialog, View), makePathDialogBackgroundTransparent) that DownFragment doesn't have; DownFragment wires these dialogs with its own lambdas and nothing creates the holders",
    'com/galveto/jian/view/video/taurus': "a holder for IjkPlayer bridges (runAudioTrackSelection, runSoftwareDecodeRetry …) that IjkPlayer doesn't have; nothing creates it",
    'coroutines': "kotlinx.coroutines internals (RestrictedContinuationImpl, the coroutine config holder) under other names: private to kotlinx-coroutines; the app's Kotlin calls the real library",
    'disposables': "RxJava's DisposableHelper/SequentialDisposable with its Disposable renamed to a Gate the tree doesn't hold; RxJava's own classes do this",
    'ui/refresh': "SmartRefreshLayout's ClassicsAbstract header against the library's component/layout internals of another release; the app's lists use the library's own headers",
    'util/noop': "a no-op Gate singleton for the same missing Gate type; nothing uses it",
}
out = ['## Not yet joined', '',
       'These first-commit files stay in the tree, untouched, and are left out of the compile by the list in the',
       "pom's `sync` step (`not yet joined`); each line says why. %d files:" % len(files), '']
said = set()
for d, ns in groups.items():
    why = next((REASONS[k] for k in sorted(REASONS, key=len, reverse=True) if d == k or d.startswith(k + '/')), '')
    if why in said:
        why = 'as above'
    said.add(why)
    out.append('- `%s/`: %s%s' % (d, ', '.join(n for n in ns), (' — ' + why) if why else ''))
text = '\n'.join(out) + '\n'
r = open('README.md').read()
i = r.index('## Not yet joined')
j = r.find('\n## ', i + 5)
r = r[:i] + text + (r[j:] if j >= 0 else '')
open('README.md', 'w').write(r)
