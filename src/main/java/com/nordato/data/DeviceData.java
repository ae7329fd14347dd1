package com.nordato.data;

/** Device data the launch check uses. */
public class DeviceData {

    /** CPU model names (as /proc/cpuinfo "model name" shows them) of real x86 phones and tablets. */
    public enum DeviceModel {
        ATOM_Z2420("Z2420"), ATOM_Z2460("Z2460"), ATOM_Z2480("Z2480"),
        ATOM_Z2520("Z2520"), ATOM_Z2560("Z2560"), ATOM_Z2580("Z2580"),
        ATOM_Z3530("Z3530"), ATOM_Z3560("Z3560"), ATOM_Z3570("Z3570"), ATOM_Z3580("Z3580"), ATOM_Z3590("Z3590"),
        ATOM_Z3735D("Z3735D"), ATOM_Z3735E("Z3735E"), ATOM_Z3735F("Z3735F"), ATOM_Z3735G("Z3735G"),
        ATOM_Z3736F("Z3736F"), ATOM_Z3736G("Z3736G"), ATOM_Z3740("Z3740"), ATOM_Z3745("Z3745"),
        ATOM_Z3770("Z3770"), ATOM_Z3775("Z3775"), ATOM_Z3785("Z3785"), ATOM_Z3795("Z3795"),
        ATOM_Z8300("Z8300"), ATOM_Z8350("Z8350"), ATOM_Z8500("Z8500"), ATOM_Z8550("Z8550"),
        ATOM_Z8700("Z8700"), ATOM_Z8750("Z8750");

        private final String modelName;

        DeviceModel(String modelName) {
            this.modelName = modelName;
        }

        public String getModelName() {
            return modelName;
        }
    }
}
