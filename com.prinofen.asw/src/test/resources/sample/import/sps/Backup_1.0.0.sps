<?xml version="1.0" encoding="UTF-8"?><?xml-stylesheet type="text/xsl" href="styles/sps_std_v1.2.xsl"?>
<sps state="active" uri="http://example.com/sps/Backup" version="1.0.0">
    <description>
        <name>Nightly Backup</name>
        <function>Copies the data every night.</function>
        <annotation/>
    </description>
    <semantics>
        <category>Storage</category>
    </semantics>
    <parameters>
        <parameter category="Size" class="generic" id="retention" name="Retention">
            <description>How long copies are kept.</description>
            <int assignment="specification" id="days" name="Days">
                <value>30</value>
            </int>
        </parameter>
    </parameters>
    <resources>
        <interface id="storage" name="Storage">
            <description>Where the copies go.</description>
            <enabler conjunction="and"/>
            <constraints conjunction="and">
                <constraint id="c1">
                    <attribute>resource</attribute>
                    <operator>is-a</operator>
                    <constant>http://example.com/scs/Storage</constant>
                </constraint>
            </constraints>
        </interface>
    </resources>
    <changelog>
        <change date="2024-03-01T11:00:00" state="active" user="lead" version="1.0.0">Released.</change>
    </changelog>
</sps>
