<?xml version="1.0" encoding="UTF-8"?>
<sps uri="http://prinofen.com/sscl/ServiceProduct" version="0.1.0" state="development">
    <description>
        <name>New Service Product</name>
        <function/>
        <annotation/>
    </description>
    <semantics>
        <category/>
    </semantics>
    <parameters/>
    <resources/>
    <changelog/>
</sps>
