/*
 * Models a paged list of messages. The outer object holds one PageData, which carries the list of
 * Datas items with the total count, page size, page index, a command name, an error code and an
 * error message. Each Datas item holds content, link words, a URL, an image path, a creation time
 * and a state, plus two local selection flags. PageData and Datas are non-static inner classes, so
 * creating one directly needs an enclosing NewMessageData instance.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class NewMessageData {
    private PageData PageData;

    public void setPageData(NewMessageData.PageData PageData) {
        this.PageData = PageData;
    }

    public NewMessageData.PageData getPageData() {
        return PageData;
    }

    /**
     * Plain holder for one page. Nothing here checks that DataCount, PageSize, PageIndex and the
     * size of Datas agree with each other. getDatas returns the stored list itself, so a caller's
     * changes to it are seen here.
     */
    public class PageData {
        private List<NewMessageData.Datas> Datas;
        private int DataCount;
        private int PageSize;
        private int PageIndex;
        private String CommandName;
        private int ErrorCode;
        private String ErrorMessage;

        public void setDatas(List<NewMessageData.Datas> Datas) {
            this.Datas = Datas;
        }

        public List<NewMessageData.Datas> getDatas() {
            return Datas;
        }

        public void setDataCount(int DataCount) {
            this.DataCount = DataCount;
        }

        public int getDataCount() {
            return DataCount;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setCommandName(String CommandName) {
            this.CommandName = CommandName;
        }

        public String getCommandName() {
            return CommandName;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorMessage(String ErrorMessage) {
            this.ErrorMessage = ErrorMessage;
        }

        public String getErrorMessage() {
            return ErrorMessage;
        }
    }

    /**
     * One message item; each setter and getter simply stores or returns its field without
     * conversion, so CTime stays a string as given.
     */
    public class Datas {
        private int ID;
        private String IMContent;
        private String LinkWords;
        private String MTUrl;
        private String ImgPath;
        private String CTime;
        private int State;
        /**
         * showCheck and Check start false and are independent of the content fields; isShowCheck
         * and isCheck just report whatever was last set through their setters.
         */
        private boolean showCheck = false;
        private boolean Check = false;
        public boolean isShowCheck() {
            return showCheck;
        }
        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }
        public boolean isCheck() {
            return Check;
        }
        public void setCheck(boolean check) {
            Check = check;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getID() {
            return ID;
        }

        public void setIMContent(String IMContent) {
            this.IMContent = IMContent;
        }

        public String getIMContent() {
            return IMContent;
        }

        public void setLinkWords(String LinkWords) {
            this.LinkWords = LinkWords;
        }

        public String getLinkWords() {
            return LinkWords;
        }

        public void setMTUrl(String MTUrl) {
            this.MTUrl = MTUrl;
        }

        public String getMTUrl() {
            return MTUrl;
        }

        public void setImgPath(String ImgPath) {
            this.ImgPath = ImgPath;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getCTime() {
            return CTime;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getState() {
            return State;
        }
    }
}
