# Rewrites the README's "Not yet joined" section from the pom's left-out list. Run from the repository root.
import re, collections
pom = open('pom.xml').read()
block = pom[pom.index('<!-- not yet joined'):pom.index('</fileset>', pom.index('<!-- not yet joined'))]
files = [f.replace('$$$$', '$$') for f in re.findall(r'<exclude name="([^"]+)"', block)]
groups = collections.OrderedDict()
for f in sorted(files):
    d, _, n = f.rpartition('/')
    groups.setdefault(d, []).append(n)
# Why each directory's files stay out (shared), then what each file needs (its own line).
REASONS = {
    'androidx/media3/exoplayer/analytics': "R8's merged lambda classes of media3 1.8.0 (ListenerSet.Event holders): each case calls a lambda body of DefaultAnalyticsCollector that R8 renamed, i.e. a private synthetic member; several share one signature, so which AnalyticsListener callback each stands for can't be told from the name. DefaultAnalyticsCollector sends these events itself; nothing in the app creates the holders",
    'androidx/media3/exoplayer/source/preload': "R8's lambda classes of media3's preload manager; nothing in the app creates them",
    'androidx/media3/extractor': "R8's lambda classes of media3's extractors; nothing in the app creates them",
    'animation': "Material's animator listeners under renamed types; nothing in the app creates them",
    'app/appbar': "AppBarLayout's lift-on-scroll animation listeners; nothing in the app creates them",
    'app/contract': "an MVP view marker; nothing implements it",
    'app/executor': "Glide's executor thread factories; Glide's own GlideExecutor does this, nothing in the app creates them",
    'com/galveto/jian/utils': "Glide's generated API (what its annotation processor makes from an @GlideModule; OkHttpAppGlideModule carries no annotation) written against R8-minified Glide: each override names a minified RequestManager/BaseRequestOptions/RequestBuilder member, and the no-argument ones share one signature, so they can't be matched to Glide 4.16's public methods; nothing uses them, every screen loads through Glide.with(..)",
    'coroutines': "a kotlinx.coroutines internal; nothing uses it",
    'util/noop': "a no-op singleton; nothing uses it",
}
FILES = {
    'androidx/media3/exoplayer/analytics/b.java': 'DefaultAnalyticsCollector.b0, n, f0, s0, W(EventTime, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/c_2.java': 'DefaultAnalyticsCollector.v, Y, k, i(EventTime, DecoderCounters, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/d.java': 'DefaultAnalyticsCollector.V, k0, j, h(EventTime, long, AnalyticsListener); SlidingWeightedAverageBandwidthStatistic.a(long, Clock, Deque) (its private eviction lambda)',
    'androidx/media3/exoplayer/analytics/e_2.java': 'DefaultAnalyticsCollector.F, M, t0, U(EventTime, boolean, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/f_2.java': 'DefaultAnalyticsCollector.m, o0(EventTime, String, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/g_2.java': 'DefaultAnalyticsCollector.E, J, h0, s, e, T, r0(EventTime, int, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/h_2.java': 'DefaultAnalyticsCollector.c, g0(EventTime, int, long, long, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/j_2.java': 'DefaultAnalyticsCollector.C, d0, p0, b(EventTime, Exception, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/k_2.java': 'MediaSourceEventListener.EventDispatcher.b(EventDispatcher, LoadEventInfo, MediaLoadData, IOException, boolean, MediaSourceEventListener) and DefaultAnalyticsCollector.N(EventTime, LoadEventInfo, MediaLoadData, IOException, boolean, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/l_2.java': 'DefaultAnalyticsCollector.n0, i0, G(EventTime, int, boolean, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/m_2.java': 'DefaultAnalyticsCollector.a0, d(EventTime, String, long, long, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/n_2.java': 'DefaultAnalyticsCollector.u, Q(EventTime, int, long, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/o.java': 'DefaultAnalyticsCollector.S, f(EventTime, PlaybackException, AnalyticsListener)',
    'androidx/media3/exoplayer/analytics/q_2.java': 'DefaultAnalyticsCollector.I, q0(EventTime, MediaLoadData, AnalyticsListener)',
    'androidx/media3/exoplayer/source/preload/i_2.java': 'DefaultPreloadManager.PreCacheHelperListener.a/b/c and DefaultPreloadManager.PreloadMediaSourceControl.b/c/d/f(PreloadStatus, PreloadStatus): renamed lambdas of two nested classes of a newer media3 (1.9.x by its docs); 1.8.0, the newest release served here, has neither; b3.m_2 is Guava\'s Predicate',
    'androidx/media3/exoplayer/source/preload/j_2.java': 'DefaultPreloadManager.PreloadMediaSourceControl.g/a(PreloadStatus) (a nested class of media3 1.9.x, not in 1.8.0, the newest served) and DefaultPreloadManager.k(PreloadStatus), a renamed lambda',
    'androidx/media3/exoplayer/source/preload/s_2.java': 'PreloadMediaSource.PreloadMediaPeriodCallback.b(..) (a private class of media3 1.8.0) and BasePreloadManager.e(BasePreloadManager, MediaItem, MediaSource) / c(.., Predicate): renamed lambdas no release exposes',
    'androidx/media3/extractor/b.java': 'GaplessInfoHolder.a(CommentFrame), b(InternalFrame), Mp3Extractor.a(TextInformationFrame), Mp4Extractor.b/e/f(MdtaMetadataEntry): metadata-filter lambdas of an older media3; 1.8.0\'s GaplessInfoHolder, Mp3Extractor and Mp4Extractor have no such lambdas',
    'androidx/media3/extractor/ts/b.java': 'UserDataReader.a / SeiReader.a(reader, long, ParsableByteArray): their private lambdas, which read each reader\'s private `outputs` array (no accessor in 1.8.0)',
    'animation/ExpandableLayoutPreDrawListener.java': "ExpandableBehavior's private currentState (as `a`) and its protected onExpandedStateChange (as `e(..)`), neither reachable from another package, and expandable.ExpandableView / fab.ActionButton.expandHelper (Material's ExpandableWidget and FloatingActionButton's private ExpandableWidgetHelper) under names no release has",
    'animation/SwitchAnimatorListener.java': "(an R8-merged listener) Material's minified textfield.l_2, fab.ButtonAnimationController (FloatingActionButtonImpl), motion.BackAnimationHelper, indicator.ContiguousColorAnimator/DisjointColorAnimator, private members of BottomSheetBehavior/SideSheetBehavior/HideViewOnScrollBehavior (f(int), r(int), p, W …), and SmartRefreshLayout 2.1.0's protected state (G0, b_3, x0, y0, C0, p(RefreshState), s(boolean)) with refresh.FinishTask/PostedTask (its private runnables) and state.RefreshState",
    'animation/ToggleAnimatorListener.java': "fab.ButtonAnimationController = FloatingActionButtonImpl (package-private in Material) with its private animState, currentAnimator and view.setVisibilityInternal(int, boolean)",
    'app/appbar/ColorTintUpdateListener.java': "AppBarLayout's private fields s, r, w, x, y (liftOnScroll listeners, colours, status-bar foreground) and drawable.TintableDrawable (MaterialShapeDrawable) with its private state; color.ColorUtils is Material's internal helper",
    'app/appbar/DrawableAnimationListener.java': "the same private AppBarLayout fields (B, x, r, s) and Material's internal graphics package (TintableDrawable, StateDrawable, DrawableState)",
    'app/contract/BaseView.java': 'app.mvp.IView, which neither the tree nor a served library holds',
    'app/executor/PlainThreadFactory.java': "ExecutorThread, GlideExecutor.DefaultThreadFactory's private Thread subclass",
    'app/executor/PrefixedThreadFactory.java': "threads.ThreadGroupHolder and threads.PriorityRunnable (GlideExecutor.DefaultPriorityThreadFactory's private strategy holder and runnable), and PlainThreadFactory above",
    'com/galveto/jian/utils/GlideRequestManager.java': 'com.bumptech.glide.n_2/l_2/b, manager.h_2/n_2, b1.k_2, m1.e_2 (RequestManager, RequestBuilder, Glide, ConnectivityMonitorFactory, RequestManagerTreeNode, Key, RequestOptions) with minified h(Class), i(), j(), l(Object), o(options), and GlideRequestBuilder/GlideOptions, names the tree holds as PlayerRequestBuilder/GlideRequestOptions',
    'com/galveto/jian/utils/GlideRequestOptions.java': 'm1.e_2/m1.a_2 (RequestOptions/BaseRequestOptions) with minified A(), F(), h(), q(), r(), s(), i_5(), m(int), v(int) … and e1.*, x0.k_2, v0.j_2, p1.b, com.bumptech.glide.g_2',
    'com/galveto/jian/utils/PlayerRequestBuilder.java': "com.bumptech.glide.l_2 (RequestBuilder) with the same minified option overrides plus G(listener), H_2(options) …",
    'coroutines/CoroutineDefaults.java': "config.ContextConfig(int, .., .., ..), a holder type that neither the tree nor kotlin-stdlib/kotlinx-coroutines serves under a shape to match",
    'util/noop/NoOpListener.java': 'gate.Gate (boolean isEnabled(), void reset()), an interface that neither the tree nor a served library holds under that shape',
    'util/noop/NoOps.java': 'NoOpListener above',
}
out = ['## Not yet joined', '',
       'These first-commit files stay in the tree, untouched, and are left out of the compile by the list in the',
       "pom's `sync` step (`not yet joined`); each directory says why, each file what it needs. %d files:" % len(files), '']
for d, ns in groups.items():
    why = next((REASONS[k] for k in sorted(REASONS, key=len, reverse=True) if d == k or d.startswith(k + '/')), '')
    out.append('- `%s/`%s' % (d, (': ' + why) if why else ''))
    for n in ns:
        out.append('  - `%s`: needs %s' % (n, FILES.get(d + '/' + n, '(not yet explained)')))
text = '\n'.join(out) + '\n'
r = open('README.md').read()
i = r.index('## Not yet joined')
j = r.find('\n## ', i + 5)
r = r[:i] + text + (r[j:] if j >= 0 else '')
open('README.md', 'w').write(r)
