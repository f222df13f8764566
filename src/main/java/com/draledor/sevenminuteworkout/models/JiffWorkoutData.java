package com.draledor.sevenminuteworkout.models;

/**
 * One workout sent to the Jiff activity service; field names are the service's.
 */
public class JiffWorkoutData {

    private String id;
    private String member_id;
    private String type;
    private String event_time;
    private Data data;

    /**
     * The activity's name and duration in seconds.
     */
    public static class Data {

        private String name;
        private long duration;

        public Data(String name, long duration) {
            this.name = name;
            this.duration = duration;
        }
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
