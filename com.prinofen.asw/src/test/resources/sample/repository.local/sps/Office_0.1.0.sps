<?xml version="1.0" encoding="UTF-8"?><?xml-stylesheet type="text/xsl" href="styles/sps_std_v1.2.xsl"?>
<sps state="development" uri="http://example.com/sps/Office" version="0.1.0">
    <description>
        <name>Office Workplace</name>
        <function>Desk, phone and files.</function>
        <annotation/>
    </description>
    <semantics>
        <category>Office</category>
    </semantics>
    <parameters/>
    <resources/>
    <changelog>
        <change date="2024-03-02T10:00:00" state="development" user="lead" version="0.1.0">Initial Creation of Product.</change>
    </changelog>
</sps>
