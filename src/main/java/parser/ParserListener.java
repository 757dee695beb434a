package parser;

import html.HtmlNode;

/**
 * Visits the nodes of an HTML tree in document order: head on entering a node, tail on leaving it.
 */
public interface ParserListener {

    void head(HtmlNode node, int depth);

    void tail(HtmlNode node, int depth);
}
