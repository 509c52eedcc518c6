/*
 * Holds a notice reply: the request id and the notice ids.
 */
package com.calvalio.announcement.model;

import java.util.List;

/**
 * The notices the server answered for a request.
 */
public class AnnouncementResModel {
    public String request_id;
    public List<NoticeBean> list;

    public static class NoticeBean {
        public String id;
    }
}
