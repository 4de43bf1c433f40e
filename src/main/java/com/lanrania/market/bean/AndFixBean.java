/*
 * Holds a patch record: channel, rom, vm and version strings, a patch message, a matching rom, a
 * file path and an is_run number. The snake_case field names line up by name with the keys of a
 * JSON object when Gson's default naming fills it. It adds nothing to BaseBean but these fields
 * and their getters and setters.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class AndFixBean extends BaseBean implements Serializable {

    private String channel;
    private String rom;
    private String vm;
    private String ver;
    private String patch_message;
    private String match_rom;
    private String file_path;
    /**
     * The only numeric field. An absent key leaves it at 0, and every other field stays null.
     */
    private int is_run;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getPatch_message() {
        return patch_message;
    }

    public void setPatch_message(String patch_message) {
        this.patch_message = patch_message;
    }

    public String getMatch_rom() {
        return match_rom;
    }

    public void setMatch_rom(String match_rom) {
        this.match_rom = match_rom;
    }

    public String getVm() {
        return vm;
    }

    public void setVm(String vm) {
        this.vm = vm;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getIs_run() {
        return is_run;
    }

    public void setIs_run(int is_run) {
        this.is_run = is_run;
    }
}
