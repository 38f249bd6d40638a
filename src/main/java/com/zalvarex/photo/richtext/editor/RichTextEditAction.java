/*
 * Records one editor change so RichTextEditHistory can undo or redo it. The change kind is given
 * by RichTextEditActionType, and each constructor fills a different subset of fields: a single
 * node, a node with its text before and after, or a list of nodes. Fields a constructor does not
 * set keep their defaults.
 */
package com.zalvarex.photo.richtext.editor;

import com.zalvarex.photo.richtext.RichTextNode;

import java.util.ArrayList;

public class RichTextEditAction {
    public enum RichTextEditActionType {
        Unknown,
        Add_Node, //添加内容节点
        Remove_Node, //删除内容节点
        Remove_Top_Nodes, //删除上面节点
        Remove_Bottom_Nodes, //删除下面的节点
        Move_Up_Node, //上移节点
        Move_Down_Node, //下移节点
        Text_Changed //文本内容变更
    };

    RichTextEditActionType type = RichTextEditActionType.Unknown;
    ArrayList<RichTextNode> nodes = null; // 节点改变的对象
    int idx = 0; // 节点改变的位置 当移动节点时是开始移动的位置
    RichTextNode paraNode; // 段落节点
    private String text0 = ""; // 文本变更前
    private String text1 = "";// 文本变更后

    /**
     * Single-node form: nodes stays null and both texts stay empty strings.
     */
    public RichTextEditAction(RichTextEditActionType type, int idx, RichTextNode node) {
        this.type = type;
        this.paraNode = node;
        this.idx = idx;
    }

    /**
     * Used by RichTextEditHistory for Text_Changed; text0 holds the text before the edit and text1
     * the text after.
     */
    public RichTextEditAction(RichTextEditActionType type, int idx, RichTextNode node, String text0, String text1) {
        this.type = type;
        this.paraNode = node;
        this.idx = idx;
        this.text0 = text0;
        this.text1 = text1;
    }

    /**
     * Multi-node form for changes covering several nodes; paraNode stays null.
     */
    public RichTextEditAction(RichTextEditActionType type, int idx, ArrayList<RichTextNode> nodes) {
        this.type = type;
        this.nodes = nodes;
        this.idx = idx;
    }

    public ArrayList<RichTextNode> getNodes() {
        return nodes;
    }

    public String getText1() {
        return text1;
    }

    public int getIdx() {
        return idx;
    }

    public String getText0() {
        return text0;
    }

    public RichTextNode getParaNode() {
        return paraNode;
    }

    public RichTextEditActionType getType() {
        return type;
    }
}
