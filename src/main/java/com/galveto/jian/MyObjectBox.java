/*
 * Declares the database schema for 21 ObjectBox entities and hands it, together with each entity's
 * metadata object, to a store builder. builder() first calls getModel(), which creates one
 * ModelBuilder, records the highest entity, index and relation ids, and then passes that same
 * builder through one private method per entity. Each of those methods declares the entity's id
 * pair, its properties with type codes, ids and flags, any indexes and relations, and then closes
 * the entity. The resulting model bytes seed a new BoxStoreBuilder, which then receives each
 * entity's metadata singleton. No state is kept between calls, so every builder() call rebuilds
 * the model from scratch.
 */
package com.galveto.jian;

import com.galveto.jian.base.AD_;
import com.galveto.jian.base.AppHost_;
import com.galveto.jian.base.Aria2_;
import com.galveto.jian.base.BrowsingHistory_;
import com.galveto.jian.base.Cookies_;
import com.galveto.jian.base.Download_;
import com.galveto.jian.base.FileBlock_;
import com.galveto.jian.base.Forum_;
import com.galveto.jian.base.HLS_;
import com.galveto.jian.base.PlayerVideoRecord_;
import com.galveto.jian.base.Player_;
import com.galveto.jian.base.SearchRecord_;
import com.galveto.jian.base.TSKey_;
import com.galveto.jian.base.TS_;
import com.galveto.jian.base.Thunder_;
import com.galveto.jian.base.UserSettings_;
import com.galveto.jian.base.User_;
import com.galveto.jian.base.Xigua_;
import com.galveto.jian.bean.VodLikeNor_;
import com.galveto.jian.bean.VodLike_;
import com.galveto.jian.bean.Vod_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds only static members; every buildEntity method writes into the ModelBuilder that getModel
 * passes in, and none is called from anywhere but getModel.
 */
public class MyObjectBox {

    /**
     * Declares the AD entity (entity id 11) with a Long key and three String columns whose
     * property ids run 1 to 4 in declaration order.
     */
    private static void buildEntityAD(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AD");
        // Each id(n, uid) pairs a small model id with a long uid that is used as written.
        // lastPropertyId must name the highest property id in the entity together with that
        // property's uid: here 4 and the ads_content uid, so any property added later needs an id
        // above 4.
        entityBuilder.id(11, 2087531222578182945L).lastPropertyId(4, 7374846331068752788L);
        // Every entity in this class passes the same entity flag value 1.
        entityBuilder.flags(1);
        // The key is a Long with property id 1 and flags 1. All entities except Vod, VodLike and
        // VodLikeNor declare their key in exactly this form.
        entityBuilder.property("id", 6 /* Long */).id(1, 354965480950059195L).flags(1);
        // String and ByteArray columns in this class take no flags call. Only the index-backed
        // strings get one, with 2080.
        entityBuilder.property("ads_id", 9 /* String */).id(2, 6861866858786912352L);
        entityBuilder.property("ads_name", 9 /* String */).id(3, 2721194497833165234L);
        entityBuilder.property("ads_content", 9 /* String */).id(4, 7374846331068752788L);
        entityBuilder.entityDone();
    }

    /**
     * Declares AppHost (entity id 12). Property ids are listed out of numeric order (1, 2, 6 to
     * 11, then 5, 3, 4). Every id from 1 to 11 is used, and the highest, 11 on shortOrder, matches
     * lastPropertyId.
     */
    private static void buildEntityAppHost(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AppHost");
        entityBuilder.id(12, 1330938600597892992L).lastPropertyId(11, 2281183738933175589L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 3710647472568625534L).flags(1);
        // host carries flags 2080 and index id 8. The same flag value with an index id appears
        // only on PlayerVideoRecord.tag (index 11) and SearchRecord.search_key (index 10). Index
        // ids come from one model-wide range whose top, 11, getModel records.
        entityBuilder.property("host", 9 /* String */).id(2, 6321602001170008602L).flags(2080).indexId(8, 7850315144928259021L);
        entityBuilder.property("vipHost", 9 /* String */).id(6, 6932361034871327987L);
        // Int, Long and Boolean columns carry flags 4 throughout this class. The one exception is
        // saveCollectionTime in the three Vod-family entities.
        entityBuilder.property("vipHostStatus", 5 /* Int */).id(7, 6073015976769995956L).flags(4);
        entityBuilder.property("shortStatus", 5 /* Int */).id(8, 6611793093981095716L).flags(4);
        entityBuilder.property("shortTypeId", 5 /* Int */).id(9, 8079615282520067390L).flags(4);
        entityBuilder.property("shortNavName", 9 /* String */).id(10, 8303631623061509824L);
        entityBuilder.property("shortOrder", 9 /* String */).id(11, 2281183738933175589L);
        entityBuilder.property("versionCode", 5 /* Int */).id(5, 2715795592935456360L).flags(4);
        entityBuilder.property("error", 1 /* Boolean */).id(3, 7433803351231572672L).flags(4);
        entityBuilder.property("host_oid", 5 /* Int */).id(4, 6595239901538249102L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares Aria2 (entity id 9) with ids 1 to 9 in declaration order. Download points at this
     * entity through its aria2Id relation, whose index id is 7.
     */
    private static void buildEntityAria2(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Aria2");
        entityBuilder.id(9, 2202959790532155646L).lastPropertyId(9, 8261521003884053997L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 1317388892303870820L).flags(1);
        entityBuilder.property("isTorrent", 1 /* Boolean */).id(2, 1458333896835501865L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(3, 4853831492040448840L);
        entityBuilder.property("savePath", 9 /* String */).id(4, 9012629351144983832L);
        entityBuilder.property("fileName", 9 /* String */).id(5, 764123551421006670L);
        entityBuilder.property("saveTorrentPath", 9 /* String */).id(6, 4814004796581790270L);
        entityBuilder.property("torrentName", 9 /* String */).id(7, 5352402620383994777L);
        entityBuilder.property("index", 5 /* Int */).id(8, 9103634950074966939L).flags(4);
        entityBuilder.property("headers", 9 /* String */).id(9, 8261521003884053997L);
        entityBuilder.entityDone();
    }

    /**
     * Declares BrowsingHistory (entity id 16). Its six properties use ids 1 to 6 but are listed in
     * the order 1, 6, 5, 2, 3, 4.
     */
    private static void buildEntityBrowsingHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BrowsingHistory");
        entityBuilder.id(16, 5437597015830669848L).lastPropertyId(6, 1247973797583031279L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 4081232703478690243L).flags(1);
        // scheme is listed second but holds the highest id, 6. lastPropertyId refers to it by id
        // and uid, not by its position in the list.
        entityBuilder.property("scheme", 9 /* String */).id(6, 1247973797583031279L);
        entityBuilder.property("host", 9 /* String */).id(5, 5100354287965803582L);
        entityBuilder.property("url", 9 /* String */).id(2, 5673583994374815833L);
        entityBuilder.property("title", 9 /* String */).id(3, 5224717535532723429L);
        entityBuilder.property("time", 6 /* Long */).id(4, 8611921176245931221L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares Cookies (entity id 4): a Long key plus two Strings with ids 2 and 3. cookieList is
     * stored as one String column, so any structure inside it is not visible to the model.
     */
    private static void buildEntityCookies(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Cookies");
        entityBuilder.id(4, 6477738608226306455L).lastPropertyId(3, 6524486753768554903L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 9122369357364736453L).flags(1);
        entityBuilder.property("host", 9 /* String */).id(2, 2439873250163260965L);
        entityBuilder.property("cookieList", 9 /* String */).id(3, 6524486753768554903L);
        entityBuilder.entityDone();
    }

    /**
     * Declares Download (entity id 1), the entity with the most links. It has four to-one relation
     * properties, to HLS, Xigua, Thunder and Aria2, and one to-many relation to FileBlock. It also
     * has plain columns for status, sizes, times and paths.
     */
    private static void buildEntityDownload(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Download");
        // lastPropertyId is 23, the id of url. Ids 10 and 18 belong to no property here; ids need
        // not be contiguous as long as the last one covers the highest id in use.
        entityBuilder.id(1, 2383870852102451339L).lastPropertyId(23, 308260314316905511L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 5916119534276328331L).flags(1);
        entityBuilder.property("downType", 5 /* Int */).id(2, 3435889692568122055L).flags(4);
        entityBuilder.property("downStatus", 5 /* Int */).id(3, 8412593045597670897L).flags(4);
        // vod_id is an ordinary Long column, not a relation, so the model keeps no link between it
        // and any Vod row.
        entityBuilder.property("vod_id", 6 /* Long */).id(20, 4430341928377970045L).flags(4);
        entityBuilder.property("player_title", 9 /* String */).id(19, 9174382994779949691L);
        entityBuilder.property("playerName", 9 /* String */).id(22, 6661506580721920490L);
        entityBuilder.property("savePath", 9 /* String */).id(5, 284815700956769729L);
        entityBuilder.property("fileName", 9 /* String */).id(6, 6729289797165275652L);
        entityBuilder.property("imgUrl", 9 /* String */).id(17, 6222776228588854117L);
        entityBuilder.property("fileLenth", 6 /* Long */).id(7, 8993985905600871574L).flags(4);
        entityBuilder.property("downLenth", 6 /* Long */).id(8, 4723407233691502092L).flags(4);
        entityBuilder.property("createTime", 6 /* Long */).id(9, 5060866455180544553L).flags(4);
        entityBuilder.property("completeTime", 6 /* Long */).id(14, 8826032884458105309L).flags(4);
        entityBuilder.property("progress", 5 /* Int */).id(12, 5200243495785493802L).flags(4);
        entityBuilder.property("isLive", 1 /* Boolean */).id(16, 8201670045996568014L).flags(4);
        entityBuilder.property("size", 5 /* Int */).id(21, 4410616963624739755L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(23, 308260314316905511L);
        // A to-one relation: the property hlsId stores the target's key, "HLS" names the target
        // entity and "hls" names the relation member. All four relation properties here share
        // flags 1548 and type code 11, and each gets its own index id (1, 5, 6, 7).
        entityBuilder.property("hlsId", "HLS", "hls", 11 /* Relation */).id(4, 2307318955460327900L).flags(1548).indexId(1, 6731889486777023538L);
        entityBuilder.property("xiguaId", "Xigua", "xigua", 11 /* Relation */).id(11, 8029048886269670743L).flags(1548).indexId(5, 1717472203040958114L);
        entityBuilder.property("thunderId", "Thunder", "thunder", 11 /* Relation */).id(13, 8333602194825560546L).flags(1548).indexId(6, 3487012483624450957L);
        entityBuilder.property("aria2Id", "Aria2", "aria2", 11 /* Relation */).id(15, 4461198644233547716L).flags(1548).indexId(7, 1646395722941627099L);
        // A to-many relation with relation id 2. Its target is entity id 6 with uid
        // 335075121298442443, the exact pair FileBlock declares for itself, and that is how the
        // link resolves. The relation's own pair is also the one getModel records as
        // lastRelationId.
        entityBuilder.relation("fileBlocks", 2, 97849947105224372L, 6, 335075121298442443L);
        entityBuilder.entityDone();
    }

    /**
     * Declares FileBlock (entity id 6), the target of Download.fileBlocks. It holds a status Int,
     * four Strings and five Long columns (fileLenth, startPos, endPos, downLenth, upDownPos), with
     * ids 1 to 11 in order. It declares no relation of its own.
     */
    private static void buildEntityFileBlock(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FileBlock");
        entityBuilder.id(6, 335075121298442443L).lastPropertyId(11, 4751861040402237893L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 2998681357431340790L).flags(1);
        entityBuilder.property("downStatus", 5 /* Int */).id(2, 2888693179764772793L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(3, 3496665137693578493L);
        entityBuilder.property("headers", 9 /* String */).id(4, 6226748541714491198L);
        entityBuilder.property("savePath", 9 /* String */).id(5, 1071993083822545135L);
        entityBuilder.property("fileName", 9 /* String */).id(6, 5335272169944290983L);
        entityBuilder.property("fileLenth", 6 /* Long */).id(7, 7986477758473113755L).flags(4);
        entityBuilder.property("startPos", 6 /* Long */).id(8, 5924539715928427981L).flags(4);
        entityBuilder.property("endPos", 6 /* Long */).id(9, 8178754442981202938L).flags(4);
        entityBuilder.property("downLenth", 6 /* Long */).id(10, 6580921761358170437L).flags(4);
        entityBuilder.property("upDownPos", 6 /* Long */).id(11, 4751861040402237893L).flags(4);
        entityBuilder.entityDone();
    }


    /**
     * Declares Forum (entity id 24) with ids 1 to 16, all in use. time (id 14) is stored as a
     * String, while forum_addtime is an Int, so the two are separate columns with no conversion in
     * the model.
     */
    private static void buildEntityForum(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Forum");
        entityBuilder.id(24, 4492546437700952136L).lastPropertyId(16, 2628654832345816918L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 7897251567507598529L).flags(1);
        entityBuilder.property("forum_id", 6 /* Long */).id(2, 3052783295028807609L).flags(4);
        entityBuilder.property("forum_pid", 6 /* Long */).id(3, 587344074774952693L).flags(4);
        entityBuilder.property("forum_uid", 6 /* Long */).id(4, 945517099141610693L).flags(4);
        entityBuilder.property("forum_content", 9 /* String */).id(5, 9028615377372527299L);
        entityBuilder.property("forum_up", 5 /* Int */).id(6, 2171265308609249164L).flags(4);
        entityBuilder.property("forum_reply", 5 /* Int */).id(7, 1303908028532805445L).flags(4);
        entityBuilder.property("forum_report", 5 /* Int */).id(8, 4349270236768886819L).flags(4);
        entityBuilder.property("forum_addtime", 5 /* Int */).id(9, 2233491325705480330L).flags(4);
        entityBuilder.property("time", 9 /* String */).id(14, 4526242515403101197L);
        entityBuilder.property("forum_user_name", 9 /* String */).id(10, 7318367878193674244L);
        entityBuilder.property("forum_user_face", 9 /* String */).id(11, 6761504568620828100L);
        entityBuilder.property("forum_is_up", 1 /* Boolean */).id(12, 2295562986424855061L).flags(4);
        entityBuilder.property("forum_status", 1 /* Boolean */).id(13, 6850107375260621443L).flags(4);
        entityBuilder.property("forum_is_official", 1 /* Boolean */).id(15, 7077389475153548967L).flags(4);
        entityBuilder.property("forum_reply_count", 5 /* Int */).id(16, 2628654832345816918L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares HLS (entity id 2) with a key and four Strings, ids 1 to 5. Its lastPropertyId is 8,
     * which no property here uses, so a new property must take an id above 8, not 6.
     */
    private static void buildEntityHLS(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HLS");
        entityBuilder.id(2, 7130284371762641024L).lastPropertyId(8, 4942642784056246290L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 3300245815671156656L).flags(1);
        entityBuilder.property("url", 9 /* String */).id(2, 4155377781644043928L);
        entityBuilder.property("headers", 9 /* String */).id(3, 866591691460974801L);
        entityBuilder.property("savePath", 9 /* String */).id(4, 7585134299264428673L);
        entityBuilder.property("fileName", 9 /* String */).id(5, 1288909477199812466L);
        // The to-many relation tes has relation id 1 and targets entity id 3 with the uid that TS
        // declares for itself. Together with Download.fileBlocks, these are the only two relations
        // in the model.
        entityBuilder.relation("tes", 1, 3712424860512428487L, 3, 8810858664331524981L);
        entityBuilder.entityDone();
    }

    /**
     * Declares Player (entity id 23). Ids 1 to 6 and 8 to 11 are used; 7 is not. The highest, 11
     * on imageUrl, matches lastPropertyId. vod_id is again a plain Long, not a relation.
     */
    private static void buildEntityPlayer(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Player");
        entityBuilder.id(23, 343308977146844400L).lastPropertyId(11, 5005482675207214203L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 1508061712210051543L).flags(1);
        entityBuilder.property("title", 9 /* String */).id(2, 5102706382327795456L);
        entityBuilder.property("vod_id", 6 /* Long */).id(3, 2413657075571167317L).flags(4);
        entityBuilder.property("click", 5 /* Int */).id(4, 8092802776991317283L).flags(4);
        entityBuilder.property("isDown", 1 /* Boolean */).id(6, 6100221147068505402L).flags(4);
        entityBuilder.property("time", 6 /* Long */).id(5, 1229984846185252518L).flags(4);
        entityBuilder.property("snifferType", 5 /* Int */).id(8, 3444609078472017488L).flags(4);
        entityBuilder.property("host", 9 /* String */).id(9, 4404779641311473588L);
        entityBuilder.property("url", 9 /* String */).id(10, 6714696773605535201L);
        entityBuilder.property("imageUrl", 9 /* String */).id(11, 5005482675207214203L);
        entityBuilder.entityDone();
    }

    /**
     * Declares PlayerVideoRecord (entity id 22): a key, an indexed tag String, a url String and a
     * Long time, with ids 1 to 4.
     */
    private static void buildEntityPlayerVideoRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PlayerVideoRecord");
        entityBuilder.id(22, 4032256629371423208L).lastPropertyId(4, 3182082569766843433L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 7344302316899796511L).flags(1);
        // Index id 11 on tag is the highest index id in the model, which is why getModel's
        // lastIndexId repeats this exact pair.
        entityBuilder.property("tag", 9 /* String */).id(2, 8082216261527221143L).flags(2080).indexId(11, 8856534615395301857L);
        entityBuilder.property("url", 9 /* String */).id(3, 8499593621161518252L);
        entityBuilder.property("time", 6 /* Long */).id(4, 3182082569766843433L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares SearchRecord (entity id 20): a key, search_key indexed with flags 2080 and index id
     * 10, and a Long time, with ids 1 to 3.
     */
    private static void buildEntitySearchRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchRecord");
        entityBuilder.id(20, 4034709236442450817L).lastPropertyId(3, 3476082473482258913L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 6345095850123584931L).flags(1);
        entityBuilder.property("search_key", 9 /* String */).id(2, 1426728202951202690L).flags(2080).indexId(10, 1313564976894150404L);
        entityBuilder.property("time", 6 /* Long */).id(3, 3476082473482258913L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares TS (entity id 3), the target of HLS.tes. It uses property ids 1 to 5, 7, 8, 13 and
     * 14; the highest, 14 on exInf, matches lastPropertyId.
     */
    private static void buildEntityTS(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TS");
        entityBuilder.id(3, 8810858664331524981L).lastPropertyId(14, 217177393886539253L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 8350622238927683071L).flags(1);
        entityBuilder.property("downStatus", 5 /* Int */).id(7, 7120818912845129495L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(2, 5283922692215276652L);
        entityBuilder.property("headers", 9 /* String */).id(3, 1555007497878303912L);
        entityBuilder.property("savePath", 9 /* String */).id(4, 3241609326980264199L);
        entityBuilder.property("fileName", 9 /* String */).id(5, 2840883125041697880L);
        entityBuilder.property("fileLenth", 6 /* Long */).id(8, 7039521171927474603L).flags(4);
        entityBuilder.property("exInf", 9 /* String */).id(14, 217177393886539253L);
        // The to-one tsKeyId links each row to one TSKey through the member named tsKey. It
        // carries the same flags 1548 as Download's relation properties and uses index id 3.
        entityBuilder.property("tsKeyId", "TSKey", "tsKey", 11 /* Relation */).id(13, 7867154258629394836L).flags(1548).indexId(3, 3064018088336282115L);
        entityBuilder.entityDone();
    }

    /**
     * Declares TSKey (entity id 5), the target of TS.tsKeyId. Its properties use ids 1, 2, 3, 6,
     * 7, 8 and 11. key is one of only two ByteArray columns in the model; the other is
     * Xigua.titleByte.
     */
    private static void buildEntityTSKey(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TSKey");
        entityBuilder.id(5, 3420213752597636407L).lastPropertyId(11, 1387889069532009815L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 1042117816287787726L).flags(1);
        entityBuilder.property("keyUrl", 9 /* String */).id(2, 2699227115883275317L);
        entityBuilder.property("headers", 9 /* String */).id(6, 140760721174029035L);
        entityBuilder.property("key", 23 /* ByteArray */).id(3, 6141681588152392711L);
        entityBuilder.property("savePath", 9 /* String */).id(7, 1094974012815888893L);
        entityBuilder.property("fileName", 9 /* String */).id(8, 6173565927075268791L);
        entityBuilder.property("tsKeyContent", 9 /* String */).id(11, 1387889069532009815L);
        entityBuilder.entityDone();
    }

    /**
     * Declares Thunder (entity id 8), the target of Download.thunderId (index id 6). It uses ids 1
     * to 4, 6, 7 and 11 to 13; the highest, 13 on infohash, matches lastPropertyId.
     */
    private static void buildEntityThunder(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Thunder");
        entityBuilder.id(8, 7983513668728622523L).lastPropertyId(13, 1604657649670001544L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 3807407013314391212L).flags(1);
        entityBuilder.property("isTorrent", 1 /* Boolean */).id(6, 5903473541785424427L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(2, 5303262998738911876L);
        entityBuilder.property("savePath", 9 /* String */).id(3, 122597609929783872L);
        entityBuilder.property("fileName", 9 /* String */).id(4, 2281746556233171861L);
        entityBuilder.property("saveTorrentPath", 9 /* String */).id(12, 4646966997023042435L);
        entityBuilder.property("torrentName", 9 /* String */).id(7, 1488373049826167902L);
        entityBuilder.property("index", 5 /* Int */).id(11, 8746377159553340615L).flags(4);
        entityBuilder.property("infohash", 9 /* String */).id(13, 1604657649670001544L);
        entityBuilder.entityDone();
    }

    /**
     * Declares User (entity id 25). It uses ids 1 to 11 and 13 to 15; id 12 is unused. The top id,
     * 15, is on user_avatar_id, which is listed mid-way down the list.
     */
    private static void buildEntityUser(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("User");
        entityBuilder.id(25, 1814532512802530430L).lastPropertyId(15, 7715823780772954891L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 8927881627993261723L).flags(1);
        entityBuilder.property("user_id", 6 /* Long */).id(2, 1918344482167094430L).flags(4);
        entityBuilder.property("user_pid", 6 /* Long */).id(13, 317875925680943888L).flags(4);
        entityBuilder.property("user_name", 9 /* String */).id(3, 6810029087114023558L);
        entityBuilder.property("user_display_name", 9 /* String */).id(14, 5652681265492621275L);
        entityBuilder.property("user_face", 9 /* String */).id(4, 8004895065748638687L);
        entityBuilder.property("user_avatar_id", 5 /* Int */).id(15, 7715823780772954891L).flags(4);
        entityBuilder.property("user_score", 6 /* Long */).id(5, 8429474728505713743L).flags(4);
        entityBuilder.property("user_status", 5 /* Int */).id(6, 4747135530173157912L).flags(4);
        entityBuilder.property("user_logtime", 6 /* Long */).id(7, 580130625105842915L).flags(4);
        entityBuilder.property("user_deadtime", 6 /* Long */).id(8, 5516371419491104619L).flags(4);
        entityBuilder.property("user_invitationSize", 6 /* Long */).id(9, 7656222631998132944L).flags(4);
        entityBuilder.property("user_vip", 1 /* Boolean */).id(10, 861183298468663755L).flags(4);
        entityBuilder.property("permanent_vip", 9 /* String */).id(11, 8916867786073049790L);
        entityBuilder.entityDone();
    }

    /**
     * Declares UserSettings (entity id 10) with 18 properties. Ids 9, 10 and 15 are unused, and
     * the highest, 21 on ijkDecodeMode, sits in the middle of the list rather than at the end.
     */
    private static void buildEntityUserSettings(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserSettings");
        entityBuilder.id(10, 3595560334890740515L).lastPropertyId(21, 4305657561730583116L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 374934034556393825L).flags(1);
        entityBuilder.property("retry", 5 /* Int */).id(2, 3835547583765050459L).flags(4);
        entityBuilder.property("speed", 5 /* Int */).id(14, 1952421466968768320L).flags(4);
        entityBuilder.property("threadsNumber", 5 /* Int */).id(3, 4656329247498252761L).flags(4);
        entityBuilder.property("taskNumber", 5 /* Int */).id(4, 7740788286818413979L).flags(4);
        entityBuilder.property("bufferSize", 5 /* Int */).id(7, 5410455037633718442L).flags(4);
        entityBuilder.property("isMobileNetworkDown", 1 /* Boolean */).id(5, 7441208157758338057L).flags(4);
        entityBuilder.property("savePath", 9 /* String */).id(6, 5659146773897146975L);
        entityBuilder.property("ignoreBattery", 1 /* Boolean */).id(8, 8229238565711125590L).flags(4);
        entityBuilder.property("isNightTheme", 1 /* Boolean */).id(11, 4236567329203266356L).flags(4);
        entityBuilder.property("isMobileNetworkPlayer", 1 /* Boolean */).id(12, 6970535591331157721L).flags(4);
        entityBuilder.property("isCanPlayerRotate", 1 /* Boolean */).id(13, 8636131414836578167L).flags(4);
        entityBuilder.property("ijkDecodeMode", 5 /* Int */).id(21, 4305657561730583116L).flags(4);
        entityBuilder.property("httpdns", 9 /* String */).id(16, 468723830247076172L);
        entityBuilder.property("dnsselect", 5 /* Int */).id(17, 3666559736715218127L).flags(4);
        entityBuilder.property("isDohDns", 1 /* Boolean */).id(18, 969857851190198910L).flags(4);
        entityBuilder.property("dohdns", 9 /* String */).id(19, 4154570989722752917L);
        entityBuilder.property("dohselect", 5 /* Int */).id(20, 142521875714724465L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares Xigua (entity id 7), the target of Download.xiguaId (index id 5). It uses ids 1 to
     * 6, with downStatus, the highest, listed second. titleByte is stored as a ByteArray, not a
     * String.
     */
    private static void buildEntityXigua(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Xigua");
        entityBuilder.id(7, 5614019099578565017L).lastPropertyId(6, 2978390295268932545L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6 /* Long */).id(1, 3799679544962136825L).flags(1);
        entityBuilder.property("downStatus", 5 /* Int */).id(6, 2978390295268932545L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(2, 503149108197048635L);
        entityBuilder.property("titleByte", 23 /* ByteArray */).id(3, 94401986976866541L);
        entityBuilder.property("savePath", 9 /* String */).id(4, 5110173264998709782L);
        entityBuilder.property("fileName", 9 /* String */).id(5, 7661208075488972243L);
        entityBuilder.entityDone();
    }

    /**
     * Declares Vod (entity id 26). Ids 1 to 20 come first, then 24 to 26 for year, actor and
     * director, and finally 22 and 23; id 21 is unused. lastPropertyId is 26, the director pair.
     */
    private static void buildEntityVod(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Vod");
        entityBuilder.id(26, 7730515323963360286L).lastPropertyId(26, 8916026001696937263L);
        entityBuilder.flags(1);
        // The key here is named Id and uses flags 3. That differs from the 1 used by every other
        // key by the same bit, 2, that saveCollectionTime carries below.
        entityBuilder.property("Id", 6 /* Long */).id(1, 1780037970095518300L).flags(3);
        entityBuilder.property("url", 9 /* String */).id(2, 5203755624264341096L);
        entityBuilder.property("host", 9 /* String */).id(3, 3722417017064115097L);
        entityBuilder.property("title", 9 /* String */).id(4, 679154441005881259L);
        entityBuilder.property("subtitle", 9 /* String */).id(5, 4620381412099409384L);
        entityBuilder.property("info", 9 /* String */).id(6, 2680863565949290985L);
        entityBuilder.property("total", 9 /* String */).id(7, 8165161253381812598L);
        entityBuilder.property("remarks", 9 /* String */).id(8, 5162507103074859997L);
        entityBuilder.property("year", 9 /* String */).id(24, 6979246617001036967L);
        entityBuilder.property("actor", 9 /* String */).id(25, 6261231891608616758L);
        entityBuilder.property("director", 9 /* String */).id(26, 8916026001696937263L);
        entityBuilder.property("imgUrl", 9 /* String */).id(9, 4068040750652685539L);
        entityBuilder.property("maxImgUrl", 9 /* String */).id(10, 9067954154796016345L);
        entityBuilder.property("viewing_times", 9 /* String */).id(11, 4459200692999311056L);
        entityBuilder.property("content", 9 /* String */).id(12, 8819574509527948586L);
        entityBuilder.property("score", 9 /* String */).id(13, 90101211731110236L);
        entityBuilder.property("isCollection", 1 /* Boolean */).id(14, 4893025617082193919L).flags(4);
        // saveCollectionTime is the only Long column in this entity with flags 2 rather than 4;
        // VodLike and VodLikeNor repeat this.
        entityBuilder.property("saveCollectionTime", 6 /* Long */).id(15, 203148934138355699L).flags(2);
        entityBuilder.property("check", 1 /* Boolean */).id(16, 697315601139097485L).flags(4);
        entityBuilder.property("showCheck", 1 /* Boolean */).id(17, 4409161032546322601L).flags(4);
        entityBuilder.property("isAd", 1 /* Boolean */).id(18, 1163980606513333718L).flags(4);
        entityBuilder.property("isXXMovie", 1 /* Boolean */).id(19, 5805950180390189088L).flags(4);
        entityBuilder.property("doubanID", 9 /* String */).id(20, 9023797678413773486L);
        entityBuilder.property("recordTime", 6 /* Long */).id(22, 5196634159655856277L).flags(4);
        entityBuilder.property("name", 9 /* String */).id(23, 5688289480715153311L);
        entityBuilder.entityDone();
    }

    /**
     * Declares VodLike (entity id 27). It matches Vod's first 20 properties by name and id, lacks
     * Vod's columns from id 21 up, and adds likeTime at id 22. Every uid differs from Vod's, so
     * the two are independent entities despite sharing column names.
     */
    private static void buildEntityVodLike(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VodLike");
        entityBuilder.id(27, 4991753734010645353L).lastPropertyId(22, 363097342022533109L);
        entityBuilder.flags(1);
        entityBuilder.property("Id", 6 /* Long */).id(1, 1189397246881527579L).flags(3);
        entityBuilder.property("url", 9 /* String */).id(2, 8107836771337145953L);
        entityBuilder.property("host", 9 /* String */).id(3, 1035976753354270239L);
        entityBuilder.property("title", 9 /* String */).id(4, 5133912046373132556L);
        entityBuilder.property("subtitle", 9 /* String */).id(5, 8055990141323936341L);
        entityBuilder.property("info", 9 /* String */).id(6, 6040067771448470614L);
        entityBuilder.property("total", 9 /* String */).id(7, 2857953622094284235L);
        entityBuilder.property("remarks", 9 /* String */).id(8, 4423188472824592787L);
        entityBuilder.property("imgUrl", 9 /* String */).id(9, 6653537087675744978L);
        entityBuilder.property("maxImgUrl", 9 /* String */).id(10, 5678882534506433997L);
        entityBuilder.property("viewing_times", 9 /* String */).id(11, 5290522401841988443L);
        entityBuilder.property("content", 9 /* String */).id(12, 6082648361821617548L);
        entityBuilder.property("score", 9 /* String */).id(13, 3586134497242216431L);
        entityBuilder.property("isCollection", 1 /* Boolean */).id(14, 5385635268005010772L).flags(4);
        entityBuilder.property("saveCollectionTime", 6 /* Long */).id(15, 5936620964648130981L).flags(2);
        entityBuilder.property("check", 1 /* Boolean */).id(16, 8868313005801456645L).flags(4);
        entityBuilder.property("showCheck", 1 /* Boolean */).id(17, 3422462407949578171L).flags(4);
        entityBuilder.property("isAd", 1 /* Boolean */).id(18, 3966051104668946438L).flags(4);
        entityBuilder.property("isXXMovie", 1 /* Boolean */).id(19, 2861214585477764457L).flags(4);
        entityBuilder.property("doubanID", 9 /* String */).id(20, 3328738561111314642L);
        entityBuilder.property("likeTime", 6 /* Long */).id(22, 363097342022533109L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares VodLikeNor (entity id 29, the highest entity id declared). It inserts vod_id at id
     * 2, so each later property has an id one higher than in VodLike, giving a contiguous range 1
     * to 22. For example, url is 3 here but 2 in VodLike.
     */
    private static void buildEntityVodLikeNor(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VodLikeNor");
        entityBuilder.id(29, 3682997089353533251L).lastPropertyId(22, 6106474828208617628L);
        entityBuilder.flags(1);
        entityBuilder.property("Id", 6 /* Long */).id(1, 3184412394476170615L).flags(3);
        entityBuilder.property("vod_id", 6 /* Long */).id(2, 7988537400867786987L).flags(4);
        entityBuilder.property("url", 9 /* String */).id(3, 7974401741165794338L);
        entityBuilder.property("host", 9 /* String */).id(4, 678974604930860514L);
        entityBuilder.property("title", 9 /* String */).id(5, 6046718594766988062L);
        entityBuilder.property("subtitle", 9 /* String */).id(6, 979841395000000574L);
        entityBuilder.property("info", 9 /* String */).id(7, 8957595880672943756L);
        entityBuilder.property("total", 9 /* String */).id(8, 703420030269652229L);
        entityBuilder.property("remarks", 9 /* String */).id(9, 8003028909725156041L);
        entityBuilder.property("imgUrl", 9 /* String */).id(10, 3440935067762421406L);
        entityBuilder.property("maxImgUrl", 9 /* String */).id(11, 8365588741922055048L);
        entityBuilder.property("viewing_times", 9 /* String */).id(12, 3456126163447231857L);
        entityBuilder.property("content", 9 /* String */).id(13, 5971136615985642518L);
        entityBuilder.property("score", 9 /* String */).id(14, 8931537028816281760L);
        entityBuilder.property("isCollection", 1 /* Boolean */).id(15, 4053517591835350131L).flags(4);
        entityBuilder.property("saveCollectionTime", 6 /* Long */).id(16, 8119706665403693635L).flags(2);
        entityBuilder.property("check", 1 /* Boolean */).id(17, 7474148334667880157L).flags(4);
        entityBuilder.property("showCheck", 1 /* Boolean */).id(18, 2952952424034092363L).flags(4);
        entityBuilder.property("isAd", 1 /* Boolean */).id(19, 3499938278962068114L).flags(4);
        entityBuilder.property("isXXMovie", 1 /* Boolean */).id(20, 3143862977570247519L).flags(4);
        entityBuilder.property("doubanID", 9 /* String */).id(21, 5340568345609751204L);
        entityBuilder.property("likeTime", 6 /* Long */).id(22, 6106474828208617628L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * @return The initialized ObjectBox builder.
     */
    public static BoxStoreBuilder builder() {
        // getModel runs first because its bytes are the constructor argument. There are 21
        // registrations, one for each buildEntity call in getModel and in the same order, and each
        // name registered here has a model entry with the same entity name. No store is opened
        // here.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(AD_.__INSTANCE);
        builder.entity(AppHost_.__INSTANCE);
        builder.entity(Aria2_.__INSTANCE);
        builder.entity(BrowsingHistory_.__INSTANCE);
        builder.entity(Cookies_.__INSTANCE);
        builder.entity(Download_.__INSTANCE);
        builder.entity(FileBlock_.__INSTANCE);
        builder.entity(Forum_.__INSTANCE);
        builder.entity(HLS_.__INSTANCE);
        builder.entity(Player_.__INSTANCE);
        builder.entity(PlayerVideoRecord_.__INSTANCE);
        builder.entity(SearchRecord_.__INSTANCE);
        builder.entity(Thunder_.__INSTANCE);
        builder.entity(TS_.__INSTANCE);
        builder.entity(TSKey_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        builder.entity(UserSettings_.__INSTANCE);
        builder.entity(Xigua_.__INSTANCE);
        builder.entity(Vod_.__INSTANCE);
        builder.entity(VodLike_.__INSTANCE);
        builder.entity(VodLikeNor_.__INSTANCE);
        return builder;
    }

    /**
     * Builds the full model on one fresh ModelBuilder and returns it as bytes; nothing is cached,
     * so each call repeats the work.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The recorded last entity id is 30, while the highest entity id declared by the methods
        // below is 29 (VodLikeNor).
        modelBuilder.lastEntityId(30, 8399184466838389543L);
        // Index id 11 with this uid is the pair declared on PlayerVideoRecord.tag, the highest
        // index id in use.
        modelBuilder.lastIndexId(11, 8856534615395301857L);
        // Relation id 2 with this uid is Download's fileBlocks relation; the only other relation,
        // HLS.tes, has id 1.
        modelBuilder.lastRelationId(2, 97849947105224372L);
        // Each call adds one entity and closes it with entityDone before returning, so the next
        // call starts with no entity open on the shared builder.
        buildEntityAD(modelBuilder);
        buildEntityAppHost(modelBuilder);
        buildEntityAria2(modelBuilder);
        buildEntityBrowsingHistory(modelBuilder);
        buildEntityCookies(modelBuilder);
        buildEntityDownload(modelBuilder);
        buildEntityFileBlock(modelBuilder);
        buildEntityForum(modelBuilder);
        buildEntityHLS(modelBuilder);
        buildEntityPlayer(modelBuilder);
        buildEntityPlayerVideoRecord(modelBuilder);
        buildEntitySearchRecord(modelBuilder);
        buildEntityThunder(modelBuilder);
        buildEntityTS(modelBuilder);
        buildEntityTSKey(modelBuilder);
        buildEntityUser(modelBuilder);
        buildEntityUserSettings(modelBuilder);
        buildEntityXigua(modelBuilder);
        buildEntityVod(modelBuilder);
        buildEntityVodLike(modelBuilder);
        buildEntityVodLikeNor(modelBuilder);
        // Serializes everything recorded on the builder into the byte array that builder() passes
        // to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
