/*
 * Holds identifiers of XML resources (backup and data extraction rules, the network security
 * config and several file-path definitions) so code can refer to them by number. Each value must
 * match the compiled resource table.
 */
package com.galveto.jian;

public final class R$xml {
    public static final int anythink_bk_gdt_file_path = 2132082688;
    public static final int anythink_bk_sigmob_file_path = 2132082689;
    public static final int anythink_bk_tt_file_path = 2132082690;
    public static final int backup_rules = 2132082691;
    public static final int data_extraction_rules = 2132082692;
    public static final int gdt_file_path = 2132082693;
    public static final int network_security_config = 2132082699;
    public static final int ow_file_paths = 2132082700;
    public static final int paths = 2132082701;
    public static final int tt_file_paths = 2132082704;

    private R$xml() {
    }
}
